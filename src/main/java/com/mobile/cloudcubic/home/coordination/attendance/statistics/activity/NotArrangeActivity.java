/*
 * Shows the people who have no schedule for the date passed in as "timeStr", loaded from the
 * server one page at a time. onCreate and both pull gestures send the same paged POST tagged 355,
 * and the reply returns through onSuccess or onFailure. setDataContent parses a successful reply
 * into clockInPeopleInfos, which the adapter was built with, and then refreshes the list.
 * pageIndex is the shared paging state: pull-down resets it to 1, pull-up advances it, a failure
 * steps it back, and page 1 replaces the list while later pages append to it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.NotArrangeAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未排班页面
 */
public class NotArrangeActivity extends BaseActivity {
    private TextView hintTv; //未排班界面提示语
    private ListViewScroll notArrangeLv;
    private PullToRefreshScrollView mScrollView;

    private NotArrangeAdapter notArrangeAdapter;
    /**
     * Handed to the adapter at construction; setDataContent changes this same list in place and
     * then calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<>(); //未排班人员
    /**
     * One-based page number sent with every request; when it is 1, setDataContent clears the list
     * before adding rows.
     */
    private int pageIndex = 1;
    /**
     * Null if the intent has no such extra; it is sent unchanged as "attendancetime" in every
     * request.
     */
    private String timeStr = ""; //传递过来的时间

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_not_arrange);
    }

    @Override
    protected String setTitleString() {
        return "未排班";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        timeStr = getIntent().getStringExtra("timeStr");
        initViews();

        // Loads the first page; the tag 355 is how onSuccess and onFailure recognise this reply.
        setLoadingDiaLog(true);
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("attendancetime", timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getnoplanworkuser",
                pageIndex, Config.pageSize, 355, mapParam, this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down (reload from page 1) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes setDataContent replace the list instead of appending
                // the same rows again.
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> mapParam = new HashMap<>();
                mapParam.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getnoplanworkuser",
                        pageIndex, Config.pageSize, 355, mapParam, NotArrangeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the reply arrives; onFailure steps it back, so the
                // next pull asks for a failed page again.
                pageIndex = pageIndex + 1;
                setLoadingDiaLog(true);
                Map<String, String> mapParam = new HashMap<>();
                mapParam.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getnoplanworkuser",
                        pageIndex, Config.pageSize, 355, mapParam, NotArrangeActivity.this);
            }
        });

        hintTv = (TextView) findViewById(R.id.tv_hint);

        notArrangeLv = (ListViewScroll) findViewById(R.id.lv_not_arrange);
        ScrollConstants.setListViewEmpty(notArrangeLv,this);
        notArrangeAdapter = new NotArrangeAdapter(this,clockInPeopleInfos);
        notArrangeLv.setAdapter(notArrangeAdapter);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Ends the pull animation for every reply, including the first load where no pull is
        // running.
        mScrollView.onRefreshComplete();
        switch (flag) {
            case 355: //加载未排班人员
                setDataContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back only a page that a pull-up advanced; for example, a failed request for page 3
        // brings pageIndex back to 2, while page 1 is never lowered to 0.
        if (flag == 355 && pageIndex > 1)
            pageIndex = pageIndex - 1;
        Config.setRequestFailure(this, error);
    }

    /**
     * 设置加载内容
     */
    private void setDataContent(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and leaves the list and page
        // untouched.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }

        JSONObject jb = JSON.parseObject(json.getString("data"));
        // The count is the server's totalCount, so the hint shows the total over all pages, not
        // the rows loaded so far.
        hintTv.setText("当前有" + jb.getString("totalCount") + "人未排班，前往排班");
        // Page 1 replaces the list; for example, the rows of page 2 are added after the rows of
        // page 1 that are already there.
        if (pageIndex == 1) {
            clockInPeopleInfos.clear();
        }
        JSONArray rowsOrder = JSON.parseArray(jb.getString("rows"));
        // If "rows" is missing, nothing is added, but the adapter is still notified, so a first
        // page with no rows leaves the list empty.
        if (rowsOrder != null) {
            for (int index = 0; index < rowsOrder.size(); index++) {
                JSONObject dataJson = JSON.parseObject(rowsOrder.get(index).toString());
                ClockInPeopleInfo info = new ClockInPeopleInfo();
                // getIntValue gives 0 when a row has no "id".
                info.id = dataJson.getIntValue("id");
                info.name = dataJson.getString("name");
                info.headUrl = dataJson.getString("avatars");
                info.depatrment = dataJson.getString("departmentName");
                clockInPeopleInfos.add(info);
            }
        }
        notArrangeAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
