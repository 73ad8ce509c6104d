/*
 * Shows the paged list of payments already made for one record, fetched from the finance handler's
 * alreadypaylist action. onCreate reads the intent extras, wires the list and a pull-to-refresh
 * scroll view, and requests the first page. onSuccess passes a status-200 reply to Bind; any other
 * status, or a failed request, shows a message and closes the screen. Pull-down reloads page 1, so
 * Bind replaces the rows, while pull-up asks for the next page, so Bind appends them. Tapping a
 * row opens PaidPaymentDetailsActivity for that row's server id.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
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
 * 描述:已付列表
 */
public class PaidListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PaidListAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Bind refills this list and then calls notifyDataSetChanged, and
     * onItemClick reads it by position, so its order must match the adapter's rows.
     */
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();

    private PullToRefreshScrollView mScrollView;
    private int projectId;
    private String url;
    /**
     * 1-based page number sent with each request; Bind clears the rows only when it is 1.
     */
    private int pageIndex = 1;

    /**
     * Record id from the "idStr" extra. It is sent in the url and forwarded unchanged as "id" to
     * the details screen.
     */
    private String id;
    private int bytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing int extras default to 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getStringExtra("idStr");
        bytype = getIntent().getIntExtra("bytype", 0);
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter = new PaidListAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // Built once from the extras. The page number and size are not part of this string;
        // initData passes them separately to the paged request.
        url = "/newmobilehandle/Finance.ashx?action=alreadypaylist&id="+id+"&projectid="+projectId+"&bytype="+bytype;
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, which the listener below handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Example: after the first load pageIndex is 1. One pull-up makes it 2, and Bind
                // then appends that page's rows after the first page.
                pageIndex +=1;
                initData();
            }
        });
        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        // 355 is the request code handed back as order to onSuccess and onFailure; neither checks
        // it.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,
                355, this);
    }

    @Override
    public void onSuccess(String result, int order) {
        setLoadingDiaLog(false);
        // Ends the pull gesture's spinner on every reply, so the view can be pulled again.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int order) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,result);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);

    }

    @Override
    protected String setTitleString() {
        return "已付列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
    public void Bind(String cons){
        // Expects the reply's "data" field to be an object whose "rows" field holds the array of
        // payments.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(cons).getString("data"));
        if(pageIndex==1)
            mList.clear();
        JSONArray data = JSON.parseArray(jsonObject.getString("rows"));
        // If "rows" is absent, no rows are added but the adapter is still notified. A page-1
        // reload then shows an empty list.
        if(data!= null){
            for(int i=0;i<data.size();i++) {
                JSONObject jsonObject2 = JSON.parseObject(data.get(i).toString());
                if (jsonObject2 != null) {
                    ProjectPayment projectPayment = new ProjectPayment();
                    projectPayment.id = jsonObject2.getIntValue("id");
                    projectPayment.name = jsonObject2.getString("costCode");
                    // Each row pairs fixed caption strings with its values: document date, amount
                    // payable and this payment.
                    projectPayment.contentStr = "单据日期：";
                    projectPayment.content = jsonObject2.getString("createtime");
                    projectPayment.money1Str = "应付金额：";
                    projectPayment.money1 = jsonObject2.getString("totalamount");
                    projectPayment.money2Str = "本次付款：";
                    projectPayment.money2 = jsonObject2.getString("realprice");
                    projectPayment.status = jsonObject2.getIntValue("status");
                    projectPayment.statusfontcolor = jsonObject2.getString("statusValueColor");
                    projectPayment.statusbackcolor = jsonObject2.getString("statusBackColor");
                    projectPayment.statusStr = jsonObject2.getString("auditStatusStr");
                    mList.add(projectPayment);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PaidPaymentDetailsActivity.class);
        intent.putExtra("id",this.id);
        // position indexes mList directly. orderId is the tapped row's server id, while "id"
        // forwards this screen's own record id.
        intent.putExtra("orderId",mList.get(position).id);
        intent.putExtra("projectId",projectId);
        intent.putExtra("bytype",bytype);
        startActivity(intent);
    }
}
