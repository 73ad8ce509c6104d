/*
 * Lists material payment sheets, page by page, for the ids in the "idStr" extra and the
 * "projectId" extra. Pull-down reloads from page 1 and pull-up fetches the next page. On a
 * status-200 reply, Bind turns each row into a ProjectPayment with fallback status colours. Any
 * other status, or a failed request, shows a message and closes the screen. Tapping a sheet opens
 * MaterialPaymentDetailsActivity with that sheet's id.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:(材料付款单)(类说明)
 */
public class MaterialPaymentSheetListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    /**
     * Sheets across all loaded pages. This is the same instance given to the adapter, and Bind
     * clears it only on page 1.
     */
    private List<ProjectPayment> mList = new ArrayList<>();
    private PaidListAdapter mAdapter;
    private String url;
    private PullToRefreshScrollView mScrollView;

    /**
     * pageIndex starts at 1. Pull-down resets it to 1 and pull-up adds 1.
     */
    private int projectId, pageIndex = 1;
    private String idStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // If the extra is absent, string concatenation puts the text null into the ids parameter.
        // A missing projectId becomes 0.
        idStr = getIntent().getStringExtra("idStr");
        projectId = getIntent().getIntExtra("projectId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaidListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The ids and the project id are fixed for this screen. Only the page number changes
        // between loads, and it is sent by the paging request.
        url = "/newmobilehandle/Finance.ashx?action=getcljslist&ids=" + idStr + "&projectid=" + projectId;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to the first page, so Bind replaces the list instead of appending to it.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page. Its rows are appended after those already shown.
                pageIndex = pageIndex + 1;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // Only status 200 is bound. Otherwise the server's "msg" is shown and the screen closes.
        if (object.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(MaterialPaymentSheetListActivity.this, object.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(MaterialPaymentSheetListActivity.this, error);
        // The screen closes on any failed load, including a failed pull-up for a later page.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料付款单";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 解析数据
     */
    public void Bind(String result) {
        // The reply's "data" field is parsed again to reach the "rows" array.
        JSONObject jo = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Page 1 starts a fresh list and later pages append. For example, after page 1 returns 10
        // sheets, a pull-up that returns 4 more shows 14.
        if (pageIndex == 1)
            mList.clear();
        JSONArray data = JSON.parseArray(jo.getString("rows"));
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject obj = JSON.parseObject(data.get(i).toString());
                if (obj != null) {
                    ProjectPayment mItem = new ProjectPayment();
                    mItem.id = obj.getIntValue("id");
                    // The sheet number serves as the row title, and the date and settled amount
                    // fill the two labelled lines.
                    mItem.name = obj.getString("number");
                    mItem.contentStr = "单据时间：";
                    mItem.content = obj.getString("date");
                    mItem.money1Str = "结算金额：";
                    mItem.money1 = obj.getString("totalAmount");
                    // The second amount line is left blank for sheets.
                    mItem.money2Str = "";
                    mItem.money2 = "";
                    mItem.status = obj.getIntValue("status");
                    mItem.statusStr = obj.getString("statusStr");
                    // TextUtils.isEmpty covers both a missing and an empty colour. In that case
                    // the status text falls back to white and its background to the fixed blue.
                    mItem.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor")) ? "#ffffff" : obj.getString("valueColor");
                    mItem.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor")) ? "#14a4f4" : obj.getString("valueBakColor");
                    mList.add(mItem);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MaterialPaymentDetailsActivity.class);
        // Only the sheet id is forwarded. The details screen builds its own query from that id
        // alone.
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }
}
