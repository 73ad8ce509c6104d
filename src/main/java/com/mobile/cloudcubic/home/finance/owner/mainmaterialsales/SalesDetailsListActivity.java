/*
 * Shows one sales order: its header fields, its attached images and a paged list of its detail
 * rows, each of which opens a further detail screen. onCreate reads the order id, wires the views
 * and starts the first request. Pull-down reloads page 1 and pull-up asks for the next page, both
 * through initData. onSuccess hands a status-200 reply to Bind, which redraws the header and
 * images on every reply but appends rows to mList unless pageIndex is 1. A failed or non-200 reply
 * shows a message and closes the screen.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单详情
 */

public class SalesDetailsListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView mProjectNameTx,mProjectCustomerNameTx,mProjectBusinessNameTx,mProjectServiceNameTx,mProjectRemarksTx,mSalesHintTx,mSalesStatusTx;
    /**
     * Sales order id from the "id" extra, 0 when the extra is missing; it is built into url once
     * in onCreate and not changed after.
     */
    private int id;
    private String url;//获取销售单详情
    private ListViewScroll gencenter_list;
    private ProjectDepositListAdapter mAdapter;
    private LinearLayout pics_img_linear;  //图片
    private RecyclerView mRecyclerGird;//图片
    private DesignImgItemAdapter mGridAdapter;//图片
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Backing list shared by mAdapter and onItemClick, so a clicked position is used directly as
     * an index here.
     */
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Page number sent with each request; starts at 1, is reset to 1 by pull-down and is raised by
     * one on each pull-up.
     */
    private int pageIndex = 1;
    @Override
    protected String setTitleString() {
        return "销售单";
    }

    @Override
    protected void onIntentClick(View mResView) {

    }

    @Override
    protected void onBackClick(View mResView) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id=getIntent().getIntExtra("id",0);
        // Going by Bind, these views show the order number, date, total amount, address and
        // remarks, whatever their field names say.
        mProjectNameTx = (TextView)findViewById(R.id.bill_number_tx);
        mProjectCustomerNameTx = (TextView)findViewById(R.id.sales_time_tx);
        mProjectBusinessNameTx = (TextView)findViewById(R.id.money_tx);
        mProjectServiceNameTx = (TextView)findViewById(R.id.project_customername_tx);
        mProjectRemarksTx = (TextView)findViewById(R.id.project_customerremarks_tx);
        mSalesHintTx = (TextView)findViewById(R.id.sales_hint_tx);
        mSalesStatusTx = (TextView)findViewById(R.id.sales_status_tx);
        // The date field's label is fixed here as "创建时间" (creation time).
        mSalesHintTx.setText("创建时间");
        pics_img_linear = (LinearLayout)findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView)findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectDepositListAdapter(SalesDetailsListActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        url = "/newmobilehandle/Finance.ashx?action=zcxsorderdetail&id="+id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull directions, which the listener below handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // 下拉和上拉刷新事件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex=1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageIndex is raised before the request, so Bind appends instead of clearing:
                // from page 1 a pull-up asks for page 2 and adds its rows after page 1's.
                pageIndex=pageIndex+1;
                initData();
            }
        });
        initData();
    }
    private void initData() {
        setLoadingDiaLog(true);
        // Paged GET against the order URL with Config.pageSize rows per page; 355 is this
        // request's event id, which both callbacks receive but do not check.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,355, this);
    }
    @Override
    public void onSuccess(String result, int eventID) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh state on every reply so the next pull can start.
        mScrollView.onRefreshComplete();
        JSONObject mJson = Utils.jsonIsTrue(result);
        if (mJson.getIntValue("status") == 200) {//请求成功
            Bind(result);
        } else {//请求失败
            ToastUtils.showShortCenterToast(SalesDetailsListActivity.this,mJson.getString("msg"));
            // A non-200 status closes the whole screen after the toast, even on a later page.
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int eventID) {
        // 对服务器传回错误信息进行操作
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SalesDetailsListActivity.this,error);
        // A failed request also closes the screen, after Config reports the error.
        finish();
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesdetailslist_activity);
    }
/**
 * Parses the reply's "data" object, refills the image grid and header views, then adds the "rows"
 * entries to mList and refreshes the list.
 */
public void Bind(String result){
    String valueResult = JSON.parseObject(result).getString("data");
    JSONObject mJsonData = JSON.parseObject(valueResult);
    // The layout manager is replaced on every call; vertical scrolling is turned off so the
    // three-column image grid moves with the outer scroll view instead of scrolling inside it.
    mRecyclerGird.setLayoutManager(new GridLayoutManager(SalesDetailsListActivity.this, 3) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    });
    JSONArray jsonObjectJSONArray1 = JSON.parseArray(mJsonData.getString("imageRows")); //图片数据
    // When "imageRows" is missing, the images from the previous reply are kept; otherwise they are
    // rebuilt from each entry's "path".
    if (jsonObjectJSONArray1 != null) {
        imageRows.clear();
        for (int i = 0; i < jsonObjectJSONArray1.size(); i++) {
            JSONObject itemOptions = jsonObjectJSONArray1.getJSONObject(i);
            FileProjectDynamic imagerows = new FileProjectDynamic();
            imagerows.url = itemOptions.getString("path");
            imageRows.add(imagerows);
        }
    }
    // A new grid adapter is made for every reply rather than notifying the old one.
    mGridAdapter = new DesignImgItemAdapter(SalesDetailsListActivity.this, imageRows);
    mRecyclerGird.setAdapter(mGridAdapter);
    // Hides the whole image block when there are no images.
    if (imageRows.size() == 0 ) {
        pics_img_linear.setVisibility(View.GONE);
    } else {
        pics_img_linear.setVisibility(View.VISIBLE);
    }
    mSalesStatusTx.setText(mJsonData.getString("statusStr"));
    // The color is accepted with or without a leading "#": "ff0000" becomes "#ff0000" before
    // Color.parseColor, which throws on text it cannot parse.
    if (!TextUtils.isEmpty(mJsonData.getString("valueColor"))){
        if (mJsonData.getString("valueColor").contains("#")){
            mSalesStatusTx.setTextColor(Color.parseColor(mJsonData.getString("valueColor")));
        }else{
            mSalesStatusTx.setTextColor(Color.parseColor("#"+mJsonData.getString("valueColor")));
        }
    }
    mProjectNameTx.setText(mJsonData.getString("number"));
    mProjectCustomerNameTx.setText(mJsonData.getString("date"));
    mProjectBusinessNameTx.setText(mJsonData.getString("totalAmount"));
    mProjectServiceNameTx.setText(mJsonData.getString("address"));
    // Empty or missing remarks show "无" (none).
    mProjectRemarksTx.setText(TextUtils.isEmpty(mJsonData.getString("remarks"))?"无":mJsonData.getString("remarks"));
    // Only the first page starts from an empty list, so a pull-down drops rows loaded from later
    // pages.
    if (pageIndex == 1){
        mList.clear();
    }
    JSONArray jsonObjectRows = JSON.parseArray(mJsonData.getString("rows"));
    if (jsonObjectRows!= null) {
        for (int i = 0; i < jsonObjectRows.size(); i++) {
            // Each entry is re-parsed from its string form; entries that parse to null are
            // skipped.
            JSONObject itemObject = JSON.parseObject(jsonObjectRows.get(i).toString());
            if (itemObject != null) {
                ProjectPayment mData = new ProjectPayment();
                mData.id = itemObject.getIntValue("id");
                mData.name = itemObject.getString("number");
                // Each row carries fixed labels (maker, creation time, amount spent) next to the
                // matching values from the reply.
                mData.contentStr = "制单人：";
                mData.content = itemObject.getString("makeOrderName");
                mData.money1Str = "创建时间：";
                mData.money1 = itemObject.getString("date");
                mData.money2Str = "花费金额：";
                mData.money2 = itemObject.getString("totalAmount");
                mData.status = itemObject.getIntValue("status");
                mData.statusStr = itemObject.getString("statusStr");
                mData.statusfontcolor = itemObject.getString("valueColor");
                mData.statusbackcolor = itemObject.getString("valueBakColor");
                mList.add(mData);
            }
        }
    }
    // mList was changed in place, so notifying the adapter created in onCreate is enough for the
    // list.
    mAdapter.notifyDataSetChanged();
}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**销售单明细详情*/
        Intent salesDetails = new Intent(SalesDetailsListActivity.this, SalesDetailsDetailsActivity.class);
        // Passes the clicked row's own id, not the order id, to SalesDetailsDetailsActivity.
        salesDetails.putExtra("id", mList.get(position).id);
        startActivity(salesDetails);
    }
}
