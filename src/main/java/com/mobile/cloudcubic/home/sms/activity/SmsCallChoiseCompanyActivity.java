/*
 * Lists companies together with their branch offices so the user can choose one for call-centre
 * SMS. One GET (tag 355), sent on create and again on pull-down, returns the companies.
 * setComapany parses them into editionlist, and then the adapter is notified. Choosing a branch in
 * the adapter starts SmsPassonPeopleActivity and passes it the branch id and the residueDay
 * received by this screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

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

/**
 * 选择公司页面
 */
@SuppressLint("HandlerLeak")
public class SmsCallChoiseCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<GroupEdition> editionlist = new ArrayList<>();
    private ChoiseCompanyAdapter editionAdapter;
    /**
     * Comes from the intent and is forwarded unchanged to the next screen.
     */
    private String residueDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        residueDay = getIntent().getStringExtra("residueDay");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but the list has no paging, so pull-up only closes the
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoiseCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoiseCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int branchOfficeId, String companyName, String companyCode) {
                // Only the branch id (as a string) and residueDay are passed on; the company name
                // and code given to the callback are not.
                Intent intent = new Intent(SmsCallChoiseCompanyActivity.this, SmsPassonPeopleActivity.class);
                intent.putExtra("branchOfficeInfo", branchOfficeId + "");
                intent.putExtra("residueDay", residueDay);
                startActivity(intent);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The same request as on create; setComapany clears the list first, so a refresh replaces
        // the rows instead of adding to them.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up has nothing to load and just ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The indicator is closed for every response, whatever its tag.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            setComapany(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SmsCallChoiseCompanyActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_callchoisecompany_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    protected void onIntentClick(View v) {

    }


    private void setComapany(String result) {
        // With status 200 the company list is rebuilt from data.rows. Any other status shows the
        // server's msg and returns early, so the adapter is not notified and the old rows stay.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int code = jsonObject.getIntValue("status");
        if (code == 200) {
            editionlist.clear();
            JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
            JSONArray gronpArray = JSON.parseArray(dataJson.getString("rows"));
            // Null rows leave the list empty, and it is still redrawn empty below.
            if (gronpArray != null) {
                for (int i = 0; i < gronpArray.size(); i++) {
                    JSONObject groupObject = JSON.parseObject(gronpArray.get(i).toString());
                    GroupEdition edition = new GroupEdition();
                    edition.id = groupObject.getIntValue("id");
                    edition.company = groupObject.getString("companyName");
                    edition.companyCode = groupObject.getString("companyCode");
                    edition.parentId = groupObject.getIntValue("parentId");
                    // Every reloaded company starts unchecked, so any earlier expansion or choice
                    // in the adapter is reset.
                    edition.ischeck = false;
                    // The branch list is created even when the JSON has no chilCompanyList, so the
                    // adapter always gets a non-null list.
                    edition.chilCompanyList = new ArrayList<>();
                    JSONArray groupchildArray = JSON.parseArray(groupObject.getString("chilCompanyList"));
                    if (groupchildArray != null) {
                        for (int j = 0; j < groupchildArray.size(); j++) {
                            JSONObject groupchildObject = JSON.parseObject(groupchildArray.get(j).toString());
                            if (groupchildObject != null) {
                                // Each branch becomes a FrameWork holding its id and parentId,
                                // with a MemberInfo carrying the branch name and company code.
                                FrameWork frame = new FrameWork();
                                frame.setId(groupchildObject.getIntValue("id"));
                                frame.setpId(groupchildObject.getIntValue("parentId"));
                                MemberInfo info = new MemberInfo();
                                info.name = groupchildObject.getString("branchOfficeName");
                                info.companyCode = groupchildObject.getString("companyCode");
                                frame.setInfo(info);
                                edition.chilCompanyList.add(frame);
                            }
                        }
                    }
                    editionlist.add(edition);
                }
            }
        } else {
            DialogBox.alertFins(SmsCallChoiseCompanyActivity.this, jsonObject.getString("msg"));
            return;
        }
        // Reached only after a successful parse, so the adapter redraws with the rebuilt list,
        // even when that list is empty.
        editionAdapter.notifyDataSetChanged();
    }

}
