/*
 * Shows a paged, pull-to-refresh list of report history entries for one project. onCreate builds
 * the request url once, binds the adapter to the shared reportList and loads page 1. Pulling down
 * reloads page 1, and pulling up requests the next page. Every page reply (code 355) is parsed
 * into ReportHistory entities; page 1 replaces the list and later pages add to it. A 732 reply
 * that succeeds reloads page 1, and a failed page request moves pageIndex back.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.ReportHistoryAdapter;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 报备历史
 */
public class ReportHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * pageIndex starts at 1 and always names the last page requested; onSuccess and onFailure read
     * it to decide whether to clear the list or step back.
     */
    private int pageIndex = 1, projectId;
    private String url;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mReportListView;
    private ReportHistoryAdapter mAdpater;
    /**
     * The adapter holds this same list instance, so onSuccess edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ReportHistory> reportList = new ArrayList<ReportHistory>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        url = "/mobilehandle/client/myclienttreasure.ashx?action=reporthistory&projectid=" + projectId;
        mReportListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up loading.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mReportListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Resetting to 1 before the request makes onSuccess clear the old rows instead of
                // adding to them.
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportHistoryActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The index is raised before the request and lowered again if the request fails,
                // so the next pull retries the same page; an empty page leaves it raised.
                pageIndex++;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportHistoryActivity.this);
            }
        });
        // The adapter also gets projectId, beyond the list it displays.
        mAdpater = new ReportHistoryAdapter(this, reportList, projectId);
        mReportListView.setAdapter(mAdpater);
        mReportListView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // The first load uses pageIndex's starting value of 1.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_reporthistory_activity);
    }

    @Override
    protected String setTitleString() {
        return "报备历史";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onSuccess(String result, int statusCode) {
        setLoadingDiaLog(false);
        // Ending the refresh on every reply, whatever the code, stops the pull spinner even for
        // 732.
        mScrollView.onRefreshComplete();
        if (statusCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Only page 1 clears the list. For example, page 2 items are added after the page
                // 1 items already shown.
                if (pageIndex == 1) {
                    reportList.clear();
                }
                JSONObject data = JSON.parseObject(object.getString("data"));
                // If data has no rows, the array is null; nothing is added, but the adapter is
                // still notified.
                JSONArray array = JSON.parseArray(data.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is turned into a string and parsed again into a JSONObject;
                        // null results are skipped.
                        JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        if (jsonObject != null) {
                            ReportHistory entity = new ReportHistory();
                            entity.id = jsonObject.getIntValue("id");
                            entity.createTime = jsonObject.getString("createTime");
                            entity.treasureDate = jsonObject.getString("treasureDate");
                            entity.reachDate = jsonObject.getString("reachDate");
                            entity.reachState = jsonObject.getString("reachState");
                            entity.userName = jsonObject.getString("userName");
                            entity.remark = jsonObject.getString("remark");
                            // getIntValue gives 0 when a key is missing, so absent isReach,
                            // treasureId or isExpired values read as 0.
                            entity.isReach = jsonObject.getIntValue("isReach");
                            entity.treasureId = jsonObject.getIntValue("treasureId");
                            entity.isExpired = jsonObject.getIntValue("isExpired");
                            reportList.add(entity);
                        }
                    }
                }
                mAdpater.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (statusCode == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                // On a 732 success the list restarts from page 1 so it reflects the change; the
                // 355 reply then clears the old rows.
                pageIndex = 1; //刷新列表
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int statusCode) {
        setLoadingDiaLog(false);
        // Only a failed page request past the first steps back, so the next pull-up asks for the
        // same page again; page 1 is never lowered.
        if (statusCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
}
