/*
 * Lists the owner's complaints page by page and lets the owner open one, create a new one, or
 * revoke one by swiping. pageIndex is shared between the refresh gestures, the list request (tag
 * 732) and onFailure. removePosition links a swipe to the later revoke response (tag 20872). Any
 * Integer posted on EventBus reloads the list from page 1.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ComplaintHomeAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ComplaintInfo;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 业主投诉建议
 */

public class ComplaintHomeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private SideslipListView questionLv;
    private TextView submitTv, submitTv2;
    private LinearLayout contentLine;
    private ComplaintHomeAdapter adapter;
    private RelativeLayout noConentRela;

    /**
     * Cleared when page 1 arrives and appended to for later pages.
     */
    private ArrayList<ComplaintInfo> list = new ArrayList<>();
    /**
     * One-based page of the next list request; Config.pageSize rows are asked for per page.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView pullScrollview;

    /**
     * Row index of the revoke request in flight, or -1 when none has been started; it is set
     * before the request and read when the response arrives.
     */
    private int removePosition = -1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) { setContentView(R.layout.ownercomplaint_home); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister in onDestroy, so events only reach a live list.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Triggered by the detail screen's post of 732 after a resolve or evaluation. The 500 ms delay
     * runs on the main Looper before reloading from page 1.
     */
    public void onEventMainThread(Integer code) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pageIndex = 1;
                getData();
            }
        }.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Reloads only the page in pageIndex. An event reload resets pageIndex to 1 first, so the
     * list is replaced rather than appended to.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/myclientadvice.ashx?action=getadvicelist",
                pageIndex, Config.pageSize, 732, this);
    }

    private void initView() {

        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both directions are enabled: pull-down reloads page 1 and pull-up asks for the next
        // page.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);

        submitTv = (TextView) findViewById(R.id.tv_submit);
        submitTv2 = (TextView) findViewById(R.id.tv_submit2);
        questionLv = (SideslipListView) findViewById(R.id.lv_question);
        // Sets an empty view on the list through ScrollConstants.
        ScrollConstants.setListViewEmpty(questionLv, ComplaintHomeActivity.this);
        noConentRela = (RelativeLayout) findViewById(R.id.real_nocontent);
        contentLine = (LinearLayout) findViewById(R.id.line_content);

        submitTv.setOnClickListener(this);
        submitTv2.setOnClickListener(this);

        adapter = new ComplaintHomeAdapter(ComplaintHomeActivity.this, list);
        questionLv.setAdapter(adapter);
        questionLv.setOnItemClickListener(this);

        initSwipeMenu();

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(ComplaintHomeActivity.this, jsonObject.getString("msg"));
            return;
        }

        if (tag == 732) { //列表

            // For example, with 10 rows shown and pageIndex 2, a response of 10 rows brings the
            // list to 20, while a page-1 response replaces them.
            if (pageIndex == 1) {
                list.clear();
            }

            // Rows are read from data.row; a missing or empty row array adds nothing, which on
            // page 1 leaves the list empty.
            com.alibaba.fastjson.JSONArray array = jsonObject.getJSONObject("data").getJSONArray("row");
            if (null != array && array.size() > 0) {
                for (int i=0;i<array.size();i++) {
                    com.alibaba.fastjson.JSONObject j = array.getJSONObject(i);
                    ComplaintInfo homeInfo = new ComplaintInfo();
                    homeInfo.id = j.getIntValue("id"); //id
                    homeInfo.projectid = j.getIntValue("projectid"); //项目id
                    homeInfo.content = j.getString("zhaiyao"); //内容
                    homeInfo.time = j.getString("createTime"); //时间
                    homeInfo.statusid = j.getIntValue("status"); //状态
                    homeInfo.pjstatus = j.getIntValue("pjstatus"); //评价状态
                    homeInfo.statusStr = j.getString("strstatus"); //状态字符串
                    homeInfo.strpj = j.getString("strpj"); //评价信息字符串
                    list.add(homeInfo);
                }
            }

            // An empty list swaps the content for the no-content view, and the adapter is then not
            // refreshed.
            if (list.size() > 0) {
                contentLine.setVisibility(View.VISIBLE);
                noConentRela.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                contentLine.setVisibility(View.GONE);
                noConentRela.setVisibility(View.VISIBLE);
            }

        } else if (tag == 20872) { //投诉撤消
            ToastUtils.showShortToast(ComplaintHomeActivity.this,jsonObject.getString("msg"));
            // The bounds check covers a list that became shorter between the swipe and the
            // response, for example after a reload from page 1.
            if (removePosition != -1 && removePosition < list.size()) {
                list.remove(removePosition);
                adapter.notifyDataSetChanged();
            }
            if (list.size() > 0) {
                contentLine.setVisibility(View.VISIBLE);
                noConentRela.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                contentLine.setVisibility(View.GONE);
                noConentRela.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // A failed request clears the pending revoke, and a failed list request rolls the page
        // back, for example from 3 to 2; page 1 never goes below 1.
        removePosition = -1;
        setLoadingDiaLog(false);
        if (tag == 732 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(ComplaintHomeActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "投诉建议";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
        // Starts over at page 1 so that the response replaces the list.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
        // The page number is incremented before the request and is rolled back on failure, not
        // on an empty page. Further pulls past the end keep moving on.
        pageIndex ++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ComplaintHomeActivity.this, ComplaintDetailActivity.class);
        // Passes the complaint id and its evaluation status; the detail screen reads only "id".
        intent.putExtra("id", list.get(position).id);
        intent.putExtra("juadgeStatus", list.get(position).pjstatus);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Both submit buttons open the create screen.
        startActivity(new Intent(ComplaintHomeActivity.this, ComplaintCreateActivity.class));
    }

    //设置滑动事件
    private void initSwipeMenu() {
        // step 1. create a SwipeMenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deletePurchaseInspectionItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deletePurchaseInspectionItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deletePurchaseInspectionItem.setWidth(Utils.dp2px(ComplaintHomeActivity.this, 80));
                // set item title
                deletePurchaseInspectionItem.setTitle("撤销");
                // set item title fontsize
                deletePurchaseInspectionItem.setTitleSize(14);
                // set item title font color
                deletePurchaseInspectionItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(deletePurchaseInspectionItem);
            }
        };
        // set creator
        questionLv.setMenuCreator(creator);

        // step 2. listener item click event
        questionLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                // Kept so the success branch knows which row to remove, because the response does
                // not say which one.
                removePosition = position;
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=deltousulist&" +
                        "id=" + list.get(position).id, 20872, ComplaintHomeActivity.this);
                return false;
            }
        });
    }
}
