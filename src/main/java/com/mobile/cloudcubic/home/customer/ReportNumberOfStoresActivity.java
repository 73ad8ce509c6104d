/*
 * Shows a paged, pull-to-refresh list of store-arrival records for one project, reusing the layout
 * of the report history screen. onCreate builds the reachlist url, binds the adapter to the shared
 * reportList and loads page 1. Pulling down reloads page 1, and pulling up requests the next page.
 * Each page reply (code 355) is turned into ReportHistory entities whose fields are reused to hold
 * arrival data. When the reply has a non-200 status or the request fails, pageIndex moves back.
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
import com.mobile.cloudcubic.home.customer.adapter.ReportNumberOfStoresAdapter;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 到店次数
 */
public class ReportNumberOfStoresActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * pageIndex is 1-based and tracks the last page requested; projectId comes from the intent and
     * defaults to 0.
     */
    private int pageIndex = 1, projectId;
    private String url;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mReportListView;
    private ReportNumberOfStoresAdapter mAdpater;
    /**
     * The same list instance is handed to the adapter, so it is filled in place and then refreshed
     * with notifyDataSetChanged.
     */
    private List<ReportHistory> reportList = new ArrayList<ReportHistory>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // The url is fixed once here; paging values are added by the paged GET call on each
        // request.
        url = "/mobileHandle/client/myclienttreasure.ashx?action=reachlist&projectId=" + projectId;
        mReportListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mReportListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Page 1 makes onSuccess drop the current rows before adding the new ones.
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportNumberOfStoresActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The index is raised before the request and lowered again if the request fails,
                // so the next pull retries the same page.
                pageIndex++;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportNumberOfStoresActivity.this);
            }
        });
        // Unlike the history screen, this adapter gets only the list.
        mAdpater = new ReportNumberOfStoresAdapter(this, reportList);
        mReportListView.setAdapter(mAdpater);
        mReportListView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // The first load requests page 1 with the same request code the pull handlers use.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_reporthistory_activity);
    }

    @Override
    protected String setTitleString() {
        return "到店次数";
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
        mScrollView.onRefreshComplete();
        if (statusCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Clearing only on page 1 lets later pages add to what is already shown.
                if (pageIndex == 1) {
                    reportList.clear();
                }
                JSONObject data = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(data.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        if (jsonObject != null) {
                            ReportHistory entity = new ReportHistory();
                            entity.id = jsonObject.getIntValue("id");
                            // The entity's fields are reused under other names: createTime holds
                            // the arrival date, treasureDate the service name and reachDate the
                            // designer name. Whoever reads these entities has to use this mapping.
                            entity.createTime = jsonObject.getString("reachDate"); // 到店日期
                            entity.treasureDate = jsonObject.getString("serviceName"); // 客服
                            entity.reachDate = jsonObject.getString("designerName"); // 设计师
                            reportList.add(entity);
                        }
                    }
                }
                mAdpater.notifyDataSetChanged();
            } else {
                // A non-200 reply also steps the page back, so a rejected page 2 leaves pageIndex
                // at 1 and the next pull-up asks for page 2 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int statusCode) {
        setLoadingDiaLog(false);
        // Only a failed page request beyond page 1 is rolled back, which keeps pageIndex at 1 or
        // higher.
        if (statusCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
}
