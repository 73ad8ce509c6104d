/*
 * Shows the companies the user can choose from and opens CallAuthorizedEmployeesActivity for the
 * chosen one. onCreate binds ChoiseCompanyAdapter to editionlist and sends a GET with request type
 * 355. A pull-down sends the same GET again. onSuccess and onFailure close the loading dialog and
 * the refresh indicator, and a 355 reply is parsed by setComapany into GroupEdition rows, each
 * holding its branch offices as FrameWork children. The adapter's choose callback forwards the row
 * position and the residueDay extra that this screen received.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.home.adapter.ChoiseCompanyAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CallChoiseCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * The list is static, so its contents outlive any one screen instance until onDestroy clears
     * it.
     */
    public static ArrayList<String> authorizeList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter holds this same list object, so setComapany clears and refills it in place
     * instead of replacing it.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    private ListViewScroll gencenter_list;
    private ChoiseCompanyAdapter editionAdapter;
    private String residueDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // This value is only passed on to the next screen and is never read here; it is null if
        // the caller did not supply it.
        residueDay = getIntent().getStringExtra("residueDay");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH also turns on pull-up, but the list has no pages, so onPullUpToRefresh only ends
        // the gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoiseCompanyAdapter(CallChoiseCompanyActivity.this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, CallChoiseCompanyActivity.this);

        editionAdapter.setChoiseCompanyListener(new ChoiseCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int position, String companyName, String companyCode) {
                Intent intent = new Intent(CallChoiseCompanyActivity.this, CallAuthorizedEmployeesActivity.class);
                // Only the row position is sent, as a string; the third row sends "2". The
                // companyName and companyCode given to the callback are not passed on.
                intent.putExtra("branchOfficeInfo", position + "");
                intent.putExtra("residueDay", residueDay);
                startActivity(intent);
            }
        });

        setLoadingDiaLog(true);
        // The 355 type tags this request so that onSuccess sends only its reply to setComapany.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 355, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        authorizeList.clear();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_callchoisecompany_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Reloads the whole list; setComapany clears the old rows only after a reply with status
        // 200.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing more to load, so this only releases the pull-up indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Both indicators are closed before the type check, so they end for any reply.
        mScrollView.onRefreshComplete();
        if (type == 355) {
            setComapany(result);
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 解析并展示公司列表
     */
    private void setComapany(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        // The status is checked before editionlist.clear(), so an error reply leaves the rows
        // already shown in place.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        editionlist.clear();
        JSONObject dataJson = JSON.parseObject(json.getString("data"));
        JSONArray rows = JSON.parseArray(dataJson.getString("rows"));
        // When "rows" is missing, the list stays empty and the notify below shows the empty view
        // set in onCreate.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonGroup = JSON.parseObject(rows.get(i).toString());
                GroupEdition groupEdition = new GroupEdition();
                groupEdition.id = jsonGroup.getIntValue("id");
                groupEdition.company = jsonGroup.getString("companyName");
                groupEdition.companyCode = jsonGroup.getString("companyCode");
                groupEdition.parentId = jsonGroup.getIntValue("parentId");
                // Each row starts unchecked after every reload.
                groupEdition.ischeck = false;
                groupEdition.chilCompanyList = new ArrayList<>();
                JSONArray jsonArray = JSON.parseArray(jsonGroup.getString("chilCompanyList"));
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.size(); j++) {
                        // Null entries in chilCompanyList are skipped, so a company can end up
                        // with fewer children than the array length.
                        JSONObject jsonObject = jsonArray.get(j) == null ? null : JSON.parseObject(jsonArray.get(j).toString());
                        if (jsonObject != null) {
                            FrameWork child = new FrameWork();
                            child.setId(jsonObject.getIntValue("id"));
                            child.setpId(jsonObject.getIntValue("parentId"));
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.name = jsonObject.getString("branchOfficeName");
                            memberInfo.companyCode = jsonObject.getString("companyCode");
                            child.setInfo(memberInfo);
                            groupEdition.chilCompanyList.add(child);
                        }
                    }
                }
                editionlist.add(groupEdition);
            }
        }
        // The adapter is notified even when no rows were added, so an empty reply still clears the
        // screen.
        editionAdapter.notifyDataSetChanged();
    }
}
