/*
 * Lets the user pick the company to work in. It loads the list of choices with request code 355 on
 * create and on pull-down, shows the current choice in choise_company_tx, and sends the pick to
 * the server. The adapter's onChoise callback issues the set-company request with code 20872.
 * onSuccess routes each reply by code: for 355 it rebuilds the list, and for 20872 with status 200
 * it returns result code 291 to the caller and closes. With the extra initChoise equal to 1, the
 * user cannot back out without choosing.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ChoseCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ChoiseCompanyAdapter editionAdapter;
    /**
     * This is the same instance handed to ChoiseCompanyAdapter in onCreate, so it is cleared and
     * refilled in place, never reassigned.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Shows the server's choseChilCompanyName, refreshed on each successful list load.
     */
    private TextView choiseCompany;
    private int mInitChoise;//判斷是否是初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mInitChoise = getIntent().getIntExtra("initChoise", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        choiseCompany = (TextView) findViewById(R.id.choise_company_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoiseCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Fires when the user picks a row in the adapter. The id becomes branchOfficeInfo and the
        // code becomes companycode in the request parameters.
        editionAdapter.setChoiseCompanyListener(new ChoiseCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int companyid, String companyName, String companyCode) {
                // Stays up until onSuccess or onFailure hides it; on failure the screen stays open
                // so the user can pick again.
                ChoseCompanyActivity.this.setLoadingDiaLog(true);
                Map<String, String> pathParams = new HashMap<>();
                // companyid is an int, so appending an empty string turns it into decimal text;
                // for example, 42 becomes "42".
                pathParams.put("branchOfficeInfo", companyid + "");
                pathParams.put("companycode", companyCode);
                // Sent through HttpCilentManager rather than _Volley(), but the reply still
                // arrives in this activity's onSuccess or onFailure under code 20872.
                HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany",
                        20872, pathParams, ChoseCompanyActivity.this);
            }
        });
        setLoadingDiaLog(true);
        // The initial load of the choosable list; code 355 routes the reply to setComapany.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 355, this);


    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_choisecompany_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Mirrors the KEYCODE_BACK branch in onKeyDown, so both back paths follow the initChoise
        // rule.
        if (mInitChoise == 1) {
            DialogBox.alert(this, "请选择一个公司");
        } else {
            finish();
        }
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
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The whole list comes in one response, so pull-up only stops the indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Called for both request codes, including replies to a choose request where no pull
        // happened.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            ChoseCompanyActivity.this.setComapany(result);
        } else if (requestCode == 20872) {
            JSONObject jsStr = Utils.jsonIsTrue(result);
            // Only status 200 closes the screen, and the caller receives result code 291 with an
            // empty Intent. Any other status shows the server msg and leaves the list in place for
            // another pick.
            if (jsStr.getIntValue("status") == 200) {
                setResult(291, new Intent());
                finish();
                return;
            }
            DialogBox.alert(this, jsStr.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super, so the initChoise check alone decides whether to finish;
        // other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mInitChoise == 1) {
                    DialogBox.alert(this, "请选择一个公司");
                } else {
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Parses the list reply. A status other than 200 shows msg through alertFins and returns
     * before the list is touched. Rows keep only id, companyName, companyCode and parentId, and
     * branches keep only id, parentId, branchOfficeName and companyCode. For example, two rows
     * with one and two branch entries produce two GroupEdition items with one and two FrameWork
     * children.
     */
    private void setComapany(String result) {
        JSONObject jsStr = Utils.jsonIsTrue(result);
        if (jsStr.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsStr.getString("msg"));
            return;
        }
        editionlist.clear();
        JSONObject dataObj = JSON.parseObject(jsStr.getString("data"));
        // Set before the rows are parsed, so the header updates even when rows is missing or
        // empty.
        choiseCompany.setText(dataObj.getString("choseChilCompanyName"));
        JSONArray array = JSON.parseArray(dataObj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject itemObj = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.id = itemObj.getIntValue("id");
                edition.company = itemObj.getString("companyName");
                edition.companyCode = itemObj.getString("companyCode");
                edition.parentId = itemObj.getIntValue("parentId");
                // Reset on every load so that no row starts out checked.
                edition.ischeck = false;
                // Created even if chilCompanyList is absent, so each company has a non-null child
                // list, possibly empty.
                edition.chilCompanyList = new ArrayList<FrameWork>();
                final JSONArray childArray = JSON.parseArray(itemObj.getString("chilCompanyList"));
                if (childArray != null) {
                    for (int j = 0; j < childArray.size(); j++) {
                        final JSONObject childObj = JSON.parseObject(childArray.get(j).toString());
                        // Skips entries that parse to null instead of adding a blank branch.
                        if (childObj == null)
                            continue;
                        FrameWork closureEntity = new FrameWork();
                        closureEntity.setId(childObj.getIntValue("id"));
                        closureEntity.setpId(childObj.getIntValue("parentId"));
                        MemberInfo info = new MemberInfo();
                        info.name = childObj.getString("branchOfficeName");
                        info.companyCode = childObj.getString("companyCode");
                        closureEntity.setInfo(info);
                        edition.chilCompanyList.add(closureEntity);
                    }
                }
                editionlist.add(edition);
            }

        }
        // Called even for zero rows, so an empty reply clears what was shown.
        editionAdapter.notifyDataSetChanged();
    }
}
