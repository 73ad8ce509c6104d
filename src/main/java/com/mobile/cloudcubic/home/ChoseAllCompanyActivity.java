/*
 * Lists every company and its branch offices for the user to browse, loading the whole structure
 * in one GET with request code 355 when created and again on each pull-down. The reply reaches
 * onSuccess, which hands it to setComapany. That method rebuilds editionlist, the list instance
 * given to ChoseNewsCompanyAdapter, and then tells the adapter to redraw. The loading dialog is
 * switched on before each request and off in both onSuccess and onFailure, and both callbacks also
 * end any pull-to-refresh in progress. When started with the extra initChoise set to 1, the
 * title-bar back button and the hardware back key both refuse to leave and show 请选择一个公司 instead.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.mobile.cloudcubic.home.adapter.ChoseNewsCompanyAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ChoseAllCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ChoseNewsCompanyAdapter editionAdapter;
    /**
     * The adapter receives this same instance in onCreate, so it is only cleared and refilled,
     * never reassigned; replacing it would leave the adapter drawing the old list.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    private int mInitChoise;//判斷是否是初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is absent, so only callers that pass 1 keep the user on
        // this screen.
        mInitChoise = getIntent().getIntExtra("initChoise", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH allows pulling in either direction, but only pull-down reloads; pull-up just closes
        // its indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoseNewsCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoseNewsCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int companyid, final String companyName, String companyCode) {
            }
        });
        setLoadingDiaLog(true);
        // The same request as onPullDownToRefresh; request code 355 is what onSuccess checks to
        // route the reply into setComapany.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companystructure", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_choseallcompany_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Uses the same rule as the KEYCODE_BACK branch in onKeyDown, so the on-screen back arrow
        // and the hardware key behave alike.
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
        return "所有公司";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companystructure", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging: the full list arrives in one response, so pull-up only needs to stop
        // the indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Runs for every reply, including the first load from onCreate and not only after a pull.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            ChoseAllCompanyActivity.this.setComapany(result);
        } else if (requestCode == 20872) {
            JSONObject jsStr = Utils.jsonIsTrue(result);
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
        // Failures of any request code go to the shared handler, and the list keeps whatever rows
        // it already had.
        Config.setRequestFailure(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not forwarded to super, so only the initChoise rule decides whether the screen
        // closes; every other key falls through to the default handling.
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
     * Turns the company-structure reply into GroupEdition rows, each with a FrameWork list of its
     * branch offices. A status other than 200 shows the server msg through DialogBox.alertFins and
     * returns before the clear, so earlier rows stay. For example, rows holding two companies
     * whose chilCompanyList arrays have three and zero entries give two GroupEdition items with
     * three and zero FrameWork children.
     */
    private void setComapany(String result) {
        JSONObject jsStr = Utils.jsonIsTrue(result);
        if (jsStr.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsStr.getString("msg"));
            return;
        }
        editionlist.clear();
        JSONObject dataObj = JSON.parseObject(jsStr.getString("data"));
        JSONArray array = JSON.parseArray(dataObj.getString("rows"));
        // A missing rows field leaves the list empty after the clear, and the adapter is still
        // notified below.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into JSON text and parsed again to get a JSONObject.
                JSONObject itemObj = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.id = itemObj.getIntValue("id");
                edition.company = itemObj.getString("companyName");
                edition.departmentaName = itemObj.getString("departmentName");
                edition.companyCode = itemObj.getString("companyCode");
                edition.roleName = itemObj.getString("roleName");
                edition.parentId = itemObj.getIntValue("parentId");
                edition.isChonse = itemObj.getIntValue("isChonse");
                // Every load starts with no row checked, whatever was checked before the refresh.
                edition.ischeck = false;
                // A fresh list is created even when chilCompanyList is absent, so each company
                // always has a non-null child list, possibly empty.
                edition.chilCompanyList = new ArrayList<FrameWork>();
                final JSONArray childArray = JSON.parseArray(itemObj.getString("chilCompanyList"));
                if (childArray != null) {
                    for (int j = 0; j < childArray.size(); j++) {
                        final JSONObject childObj = JSON.parseObject(childArray.get(j).toString());
                        // Entries that parse to null are skipped instead of adding an empty
                        // FrameWork.
                        if (childObj == null)
                            continue;
                        FrameWork closureEntity = new FrameWork();
                        closureEntity.setId(childObj.getIntValue("id"));
                        closureEntity.setpId(childObj.getIntValue("parentId"));
                        MemberInfo info = new MemberInfo();
                        // The branch name comes from branchOfficeName rather than companyName. The
                        // id and parentId go on the FrameWork, and the display fields go on its
                        // MemberInfo.
                        info.name = childObj.getString("branchOfficeName");
                        info.companyCode = childObj.getString("companyCode");
                        info.departmentaName = childObj.getString("departmentName");
                        info.roleName = childObj.getString("roleName");
                        info.isChonse = childObj.getIntValue("isChonse");
                        closureEntity.setInfo(info);
                        edition.chilCompanyList.add(closureEntity);
                    }
                }
                editionlist.add(edition);
            }

        }
        // Runs after every successful parse, including one with zero rows, so a refresh that
        // returns nothing clears the visible list.
        editionAdapter.notifyDataSetChanged();
    }
}
