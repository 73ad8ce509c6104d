/*
 * Lists the payment periods of one project, a page at a time, under a header of project and amount
 * totals. onCreate sends two requests: the paged list with code 355 and the header summary with
 * code 357. Both replies arrive in onSuccess, which routes them by request code. pageIndex is
 * shared between the refresh listener and Bind: a pull down resets it to 1 so Bind clears the
 * list, and a pull up increments it so Bind appends. Tapping a row opens PaymentDetailsActivity
 * for that payment.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目付款详情
 */

public class ProjectPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
    /**
     * Despite its name this holds the project id. It is sent as projectid in both requests and
     * forwarded as the "projectId" extra.
     */
    private int id;
    private TextView mProjectNameTx;
    private TextView mProjectCustomerNameTx;
    private TextView mProjectBusinessNameTx;
    private TextView mProjectServiceNameTx;
    private TextView mProjectDesignNameTx;
    private TextView mProjectCopeWithMoneyTx;
    private TextView mProjectPaidMoneyTx;
    private TextView mProjectUnpaidMoneyTx;
    private ProjectPaymentDetailsAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private String url;
    /**
     * 1-based page number for the list request. Bind clears mList only when it is 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);// 添加到Activity容器中
        id = getIntent().getIntExtra("id", 0);
        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.project_customername_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.project_businessname_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_servicename_tx);
        mProjectDesignNameTx = (TextView) findViewById(R.id.project_designname_tx);
        mProjectCopeWithMoneyTx = (TextView) findViewById(R.id.project_copewithmoney_tx);
        mProjectPaidMoneyTx = (TextView) findViewById(R.id.project_paidmoney_tx);
        mProjectUnpaidMoneyTx = (TextView) findViewById(R.id.project_unpaidmoney_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectPaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The list url carries no page number; initData passes pageIndex and Config.pageSize
        // separately.
        url = "/newmobilehandle/Finance.ashx?action=paylistdetail&projectid=" + id;
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull down sets pageIndex back to 1, so Bind clears the list before adding the
                // first page again.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, two pull-ups after the first load request pages 2 and then 3, and
                // each page is appended to the list.
                pageIndex += 1;
                initData();
            }
        });
        initData();
        // The header request is sent only once, so pull refreshes update the list but never the
        // totals.
        _Volley().volleyRequest_GET("/newmobilehandle/Finance.ashx?action=projectpaydetail&projectid=" + id, 357, this);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "项目付款详情";
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Request code 355 tells onSuccess that the reply is list data rather than header data.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    /**
     * 请求成功返回
     **/
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status on either request shows the server's msg and closes the screen.
        if (requestCode == 355) {
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                finish();
            }
        } else if (requestCode == 357) {
            if (json.getIntValue("status") == 200) {
                // The header payload is a JSON string inside "data" and is parsed again before the
                // labels are filled.
                com.alibaba.fastjson.JSONObject re_json = JSON.parseObject(json.getString("data"));
                mProjectNameTx.setText(re_json.getString("projectfullname"));
                mProjectCustomerNameTx.setText(re_json.getString("clientname"));
                mProjectBusinessNameTx.setText(re_json.getString("clerkname"));
                mProjectServiceNameTx.setText(re_json.getString("servicename"));
                mProjectDesignNameTx.setText(re_json.getString("designername"));
                mProjectCopeWithMoneyTx.setText(re_json.getString("totalamount"));
                mProjectPaidMoneyTx.setText(re_json.getString("realpayprice"));
                mProjectUnpaidMoneyTx.setText(re_json.getString("waitpayprice"));
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                finish();
            }
        }
    }

    /**
     * 请求失败返回
     **/
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);// 失败后返回的错误信息
        finish();
    }

    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        JSONObject datajson = JSON.parseObject(json.getString("data"));
        // Pages after the first keep the existing rows, so their results are appended in order.
        if (pageIndex == 1) {
            mList.clear();
        }
        // When "rows" is missing, nothing is added, but the adapter is still notified.
        JSONArray jsonlist = JSON.parseArray(datajson.getString("rows"));
        if (jsonlist != null) {
            for (int i = 0; i < jsonlist.size(); i++) {
                JSONObject mjson = JSON.parseObject(jsonlist.get(i).toString());
                if (mjson != null) {
                    ProjectPayment me = new ProjectPayment();
                    me.id = mjson.getIntValue("id");
                    me.name = mjson.getString("payName");
                    // The field labels are fixed text; only the values come from the server row.
                    me.contentStr = "付款类别：";
                    me.content = mjson.getString("typeStr");
                    me.money1Str = "应付：";
                    me.money1 = mjson.getString("totalAmount");
                    me.money2Str = "已付：";
                    me.money2 = mjson.getString("realPrice");
                    me.statusfontcolor = mjson.getString("statusValueColor");
                    me.statusbackcolor = mjson.getString("statusBackColor");
                    me.statusStr = mjson.getString("auditStatusStr");
                    mList.add(me);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ProjectPaymentDetailsActivity.this, PaymentDetailsActivity.class);
        // The project id (this.id) and the tapped row's payment id go out as the two extras that
        // PaymentDetailsActivity reads.
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }

}
