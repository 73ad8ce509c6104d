/*
 * Shows the detail of one paid payment, fetched from the finance handler's alreadypaydetail action
 * using the record id, order id and type passed in by the list screen. onCreate reads the extras,
 * wires the field list, the image grid and the pull-to-refresh view, and requests the data. A
 * status-200 reply goes to Bind; any other status, or a failed request, shows a message and closes
 * the screen. Bind fills an image grid from imageRows, hiding its section when there are none, and
 * rebuilds a fixed set of eighteen label/value rows. Two of those rows respond to taps: the
 * invoice count opens an invoice list, and the project name opens the project summary.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 已付详情
 */
public class PaidPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Image entries built from the reply's paths; Bind clears and refills this list.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private ListViewScroll gencenter_list;
    private PaymentDetailsAdapter mAdapter;
    /**
     * Label/value rows that Bind rebuilds wholesale and onItemClick reads by position.
     */
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();

    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;
    private DesignImgItemAdapter mGridAdapter;

    private PullToRefreshScrollView mScrollView;
    private String url;

    private String id;
    private int orderId;
    /**
     * Not part of the request url; it is only forwarded when a row is tapped.
     */
    private int projectId;
    private int bytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getStringExtra("id");
        orderId = getIntent().getIntExtra("orderId",0);
        projectId = getIntent().getIntExtra("projectId",0);
        bytype = getIntent().getIntExtra("bytype",0);

        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        // The request is not paged, so every reload reuses this same url.
        url = "/newmobilehandle/Finance.ashx?action=alreadypaydetail" +
                "&id="+id+"&orderid="+orderId+"&bytype="+bytype;

        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down repeats the whole request. Bind clears mList before rebuilding it, so
                // the rows do not duplicate.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing further to load, so it ends the gesture straight away.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // A single unpaged GET; 355 is echoed back as order and not checked.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int order) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int order) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "已付详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    public void Bind(String cons){
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(cons).getString("data"));
        // Sets a three-column grid whose vertical scrolling is turned off, so the grid does not
        // scroll on its own inside the outer scroll view. Each Bind sets a new manager.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Only each image entry's "path" is kept.
        JSONArray data = JSON.parseArray(jsonObject.getString("imageRows"));
        // imageRows is cleared only when the array is present. If a reply lacks "imageRows", the
        // previous images stay in the list.
        if(data!= null) {
            imageRows.clear();
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject_item = data.getJSONObject(i);
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.url = jsonObject_item.getString("path");
                imageRows.add(fileProjectDynamic);
            }
        }
        // Each Bind creates a new adapter over the refilled list and sets it on the grid.
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Example: zero images hide the whole picture section; one or more images show it.
        if(imageRows.size()==0)
            pics_img_linear.setVisibility(View.GONE);
        else
            pics_img_linear.setVisibility(View.VISIBLE);

        // isIntent: 0 = plain text, 1 = open invoice list, 2 = open project summary
        mList.clear();
        // The fifth argument is the isIntent value. Only this first row also carries status,
        // statusStr and valueColor. The two tappable rows, project name (2) and invoice count (1),
        // use the blue #14a4f4, and all other rows use grey #565656. Every row carries the
        // record's "id" from data.
        mList.add(new PaymentDetails(jsonObject.getString("id"), "业务类别",
                jsonObject.getString("type"), "#565656", 0,
                jsonObject.getIntValue("status"), jsonObject.getString("statusStr"), jsonObject.getString("valueColor")));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "项目名称",
                jsonObject.getString("projectName"), "#14a4f4", 2, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "单据编号",
                jsonObject.getString("costCode"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "单据日期",
                jsonObject.getString("createtime"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "制单人",
                jsonObject.getString("makeCodeName"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "收款人",
                jsonObject.getString("reciveMoneyUserName"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "应付金额",
                jsonObject.getString("shouldPayAmount"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "本次付款",
                jsonObject.getString("nowPayPrice"), "#565656",  0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "累计付款",
                jsonObject.getString("totalPayPrice"), "#565656",  0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "折扣",
                jsonObject.getString("discountPrice"), "#565656",  0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "预付金额",
                jsonObject.getString("YuFuPrice"), "#565656",  0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "付款账户",
                jsonObject.getString("FKAccountName"),"#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "开户行",
                jsonObject.getString("KHName"),"#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "账号",
                jsonObject.getString("accountCode"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "已开金额",
                jsonObject.getString("payInvoicePrice"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "未开金额",
                jsonObject.getString("noInvoicePrice"), "#565656", 0, 0,""));
        // isIntent 1 makes this row open the invoice list when tapped.
        mList.add(new PaymentDetails(jsonObject.getString("id"), "已开票数",
                jsonObject.getString("invoiceCount"), "#14a4f4", 1, 0,""));
        mList.add(new PaymentDetails(jsonObject.getString("id"), "备注",
                jsonObject.getString("remark"), "#565656", 0, 0,""));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with isIntent 0 ignore taps.
        if(mList.get(position).isIntent == 1){ // 已开票数
            Intent intent = new Intent(this,TicketOpeningListDetailsActivity.class);
            // The extra named "id" carries projectId here, not this screen's record id.
            intent.putExtra("id",projectId);
            intent.putExtra("orderid",orderId);
            startActivity(intent);
        } else if(mList.get(position).isIntent == 2){  // 项目名称
            // Before opening the summary, stores the tapped row's content, which is the project
            // name, through Config.
            Config.setCameraProjectAddress(this, mList.get(position).content);
            Intent intent = new Intent(this, ProjectSummaryActivity.class);
            // With CLEAR_TOP, if ProjectSummaryActivity is already in the task, the activities
            // above it are finished and that instance is brought forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }
}
