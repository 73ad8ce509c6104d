/*
 * Shows one repair-fund refund request loaded by id from the returndetail endpoint. Bind fills
 * three lists from it: six fixed info rows, the related projects, and a status timeline built from
 * the status code. Bind also stores status, isShowButton and returnId; onClick reads returnId to
 * choose between a first application and a reapplication. A successful application reloads the
 * page through initData. Pull-down reloads, while pull-up only ends the refresh because the page
 * has no paging. Tapping a project opens FundListDetailsActivity with tabIndex 1.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.DepositAdapter;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private ListViewScroll period_list;
    private ListViewScroll details_list;
    private PullToRefreshScrollView mScrollView;
    private List<DepositEntity> mDepositList = new ArrayList<>();
    /**
     * Backs the six fixed label/value info rows; Bind rebuilds it on each load.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    /**
     * Related projects; cleared and refilled on each load, since the page has no paging.
     */
    private List<ProjectPayment> mPeriodList = new ArrayList<>();
    private DepositDetailsAdapter mAdapter;
    private ProjectDepositListAdapter mPeriodAdapter;
    private DepositAdapter mDepositAdapter;

    private int id;
    private String url;
    /**
     * Refund status from the last response. -1 hides the timeline; 1 to 4 each add steps after the
     * first "applied" entry.
     */
    private int status;
    /**
     * 1 hides the apply button; any other value shows it.
     */
    private int isShowButton;
    /**
     * 0 means no earlier refund request exists. A non-zero value is appended as id when reapplying
     * and is stamped on every timeline entry.
     */
    private int returnId;

    private TextView mApplyBackDepositTx;
    private TextView mDetailsTx;
    private TextView mPeriodTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id", 0);

        mApplyBackDepositTx = (TextView) findViewById(R.id.apply_backdeposit_tx);
        mDetailsTx = (TextView) findViewById(R.id.details_tx);
        mPeriodTx = (TextView) findViewById(R.id.period_tx);
        mApplyBackDepositTx.setOnClickListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        period_list = (ListViewScroll) findViewById(R.id.period_list);
        details_list = (ListViewScroll) findViewById(R.id.details_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        mPeriodAdapter = new ProjectDepositListAdapter(this,mPeriodList);
        period_list.setAdapter(mPeriodAdapter);
        period_list.setOnItemClickListener(this);
        mDepositAdapter = new DepositAdapter(this, mDepositList);
        details_list.setAdapter(mDepositAdapter);

        ScrollConstants.setListViewEmpty(details_list, this);
        url = "/newmobilehandle/Finance.ashx?action=returndetail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The whole request loads in one response, so pull-up only stops the indicator.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(this, FundListDetailsActivity.class);
        mIntent.putExtra("id",mPeriodList.get(position).id);
        // tabIndex 1 makes the opened screen show its refund button and red badge.
        mIntent.putExtra("tabIndex",1);
        mIntent.putExtra("isBack",1);
        startActivity(mIntent);
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Unpaged GET; action 355 routes the response to Bind.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String jsonstr, int actionid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(jsonstr);
        switch (actionid) {
            case 355://获取申请退款单详情
                if (object.getIntValue("status") != 200) {
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                    finish();
                    return;
                }
                Bind(jsonstr);
                break;
            case 20872://申请退款
                // On success the detail is fetched again so the button and timeline show the new
                // state; the message is shown in both cases.
                if (object.getIntValue("status") == 200) {
                    initData();
                    ToastUtils.showShortCenterToast(this,object.getString("msg"));
                }else {
                    ToastUtils.showShortCenterToast(this,object.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object volleyError, int actionid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request, including an application, closes the screen after reporting the
        // error.
        Config.setRequestFailure(this, volleyError);
        this.finish();
    }


    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_fund_refunddetails_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    public void Bind(String str) {
        // The "data" string is parsed into an object, and "rows" inside it is parsed again as an
        // array.
        com.alibaba.fastjson.JSONObject jsonItemObject = JSON.parseObject(JSON.parseObject(str).getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonItemObject.getString("rows"));
        mPeriodList.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject ObjectOne = JSON.parseObject(jsonArray.get(i).toString());
                if (ObjectOne != null) {
                    ProjectPayment projectPayment = new ProjectPayment();
                    projectPayment.id = ObjectOne.getIntValue("id");
                    projectPayment.name = ObjectOne.getString("projectfullname");
                    projectPayment.contentStr = "合作单位：";
                    projectPayment.content = ObjectOne.getString("companyName");
                    projectPayment.money1Str = "维修基金：";
                    projectPayment.money1 = ObjectOne.getString("totalAmount");
                    projectPayment.money2Str = "余额：";
                    projectPayment.money2 = ObjectOne.getString("balance");
                    projectPayment.status = ObjectOne.getIntValue("status");
                    projectPayment.statusStr = ObjectOne.getString("statusStr");
                    // An empty or missing colour falls back to white text on a #14a4f4 background.
                    projectPayment.statusfontcolor = TextUtils.isEmpty(ObjectOne.getString("valueColor"))?"#ffffff":ObjectOne.getString("valueColor");
                    projectPayment.statusbackcolor =TextUtils.isEmpty(ObjectOne.getString("valueBakColor"))?"#14a4f4":ObjectOne.getString("valueBakColor");
                    mPeriodList.add(projectPayment);
                }
            }

        }
        mPeriodAdapter.notifyDataSetChanged();

        // The section header and the list hide together when no projects came back.
        if (mPeriodList.size() == 0) {
            mPeriodTx.setVisibility(View.GONE);
            period_list.setVisibility(View.GONE);
        } else {
            mPeriodTx.setVisibility(View.VISIBLE);
            period_list.setVisibility(View.VISIBLE);
        }

        status = jsonItemObject.getIntValue("status");
        isShowButton = jsonItemObject.getIntValue("isShowButton");
        returnId = jsonItemObject.getIntValue("returnId");

        // Status 4 styles the button for reapplying. The returnId check below runs afterwards, so
        // when returnId is 0 its first-time text and colours win.
        if (status == 4) {
            mApplyBackDepositTx.setText("重新退维修基金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.white));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
        }

        if (returnId == 0) {
            mApplyBackDepositTx.setText("退维修基金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.wuse37));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.background_white));
        }

        if (isShowButton == 1) {//0显示  1隐藏
            mApplyBackDepositTx.setVisibility(View.GONE);
        } else {
            mApplyBackDepositTx.setVisibility(View.VISIBLE);
        }


        mList.clear();
        // All six rows share the request id and the #565656 value colour; only the label and value
        // differ.
        mList.add(new PaymentDetails(jsonItemObject.getString("id"), "单据编号", jsonItemObject.getString("orderNo"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonItemObject.getString("id"), "创建时间", jsonItemObject.getString("createTime"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonItemObject.getString("id"), "退款金额", jsonItemObject.getString("returnAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonItemObject.getString("id"), "合作单位", jsonItemObject.getString("companyName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonItemObject.getString("id"), "未付", jsonItemObject.getString("notPaidAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonItemObject.getString("id"), "已付", jsonItemObject.getString("paidAmount"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();

        mDepositList.clear();
        // For any status other than -1 the timeline starts with the application entry. Status 1
        // adds an approval step; 2 adds approval and an in-progress step (isBill 2); 3 adds
        // approval and a success step (isBill 1); 4 adds a rejection step. Status 3 therefore
        // yields three entries, while a status such as 0 yields only the first.
        if (status != -1) {
            mDetailsTx.setVisibility(View.VISIBLE);
            details_list.setVisibility(View.VISIBLE);
            DepositEntity depositEntity;
            depositEntity = new DepositEntity();
            depositEntity.id = returnId;
            depositEntity.title = "申请退款，申请处理中";
            depositEntity.time = "申请时间：" + jsonItemObject.getString("applyTime");
            depositEntity.isBill = 0;
            mDepositList.add(depositEntity);

            if (status == 1) {
                depositEntity = new DepositEntity();
                depositEntity.id = returnId;
                depositEntity.title = "审核通过";
                depositEntity.time = "审核时间：" + jsonItemObject.getString("auditTime") + _getRemarkStr(jsonItemObject.getString("auditRemark"));
                depositEntity.isBill = 0;
                mDepositList.add(depositEntity);
            }
            if (status == 2) {//退款中
                depositEntity = new DepositEntity();
                depositEntity.id = returnId;
                depositEntity.title = "审核通过";
                depositEntity.time = "审核时间：" + jsonItemObject.getString("auditTime") + _getRemarkStr(jsonItemObject.getString("auditRemark"));
                depositEntity.isBill = 0;
                mDepositList.add(depositEntity);

                depositEntity = new DepositEntity();
                depositEntity.id = returnId;
                depositEntity.title = "退款中";
                depositEntity.time = "";
                depositEntity.isBill = 2;
                mDepositList.add(depositEntity);


            }
            if (status == 3) {//退款成功
                depositEntity = new DepositEntity();
                depositEntity.id = returnId;
                depositEntity.title = "审核通过";
                depositEntity.time = "审核时间：" + jsonItemObject.getString("auditTime") + _getRemarkStr(jsonItemObject.getString("auditRemark"));
                depositEntity.isBill = 0;
                mDepositList.add(depositEntity);

                depositEntity = new DepositEntity();
                depositEntity.id = returnId;
                depositEntity.title = "退款成功";
                depositEntity.time = "";
                depositEntity.isBill = 1;
                mDepositList.add(depositEntity);
            }
            if (status == 4) {
                depositEntity = new DepositEntity();
                depositEntity.id = returnId;
                depositEntity.title = "审核不通过";
                depositEntity.time = "审核时间：" + jsonItemObject.getString("auditTime") + _getRemarkStr(jsonItemObject.getString("auditRemark"));
                depositEntity.isBill = 0;
                mDepositList.add(depositEntity);

            }
            mDepositAdapter.notifyDataSetChanged();
        } else {
            mDetailsTx.setVisibility(View.GONE);
            details_list.setVisibility(View.GONE);

        }

    }

    /**
     * Returns "" for a null or empty reason, so the audit time stands alone. Otherwise it puts the
     * reason on a new line after its label: for "x" it returns "\n理由：x".
     */
    String _getRemarkStr(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        return "\n理由：" + str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_backdeposit_tx://申请退款
                // The loading dialog is shown before the confirmation dialog. The cancel buttons
                // clear it.
                setLoadingDiaLog(true);
                // returnId 0 sends a first application. The confirm buttons leave the loading
                // dialog showing; onSuccess or onFailure clears it when the response arrives.
                if (returnId == 0) {
                    new AlertDialog(this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要退维修基金吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The application carries module=0 in the query and an empty
                                    // form body; the response returns as action 20872.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=0", 20872, new HashMap<String, String>(), RefundDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                } else {
                    //重新退款
                    new AlertDialog(this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要重新退维修基金吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same request as a first application, with the earlier
                                    // returnId appended as id.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=0&id=" + returnId, 20872, new HashMap<String, String>(), RefundDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                }
                break;
        }
    }

}
