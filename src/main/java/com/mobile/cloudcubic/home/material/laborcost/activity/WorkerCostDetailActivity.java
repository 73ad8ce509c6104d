/*
 * Shows one worker labour-cost document for a project and lets the user edit it, submit it,
 * reverse its audit or open its approval flow. The document id and project id come from the
 * launching Intent. onCreate builds the views and sends a GET request whose reply reaches
 * onSuccess under tag 732. That branch fills the text fields, the picture strip, the payment list
 * and an eight-cell budget grid. The same fetch runs again on pull-down and when the EventBus
 * string event "WorkerCostDetail" arrives, and the buttons act on the status, fee, exid and flowId
 * values kept from the latest reply.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.PayForAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PayInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 工人工费单详情页面
 */

public class WorkerCostDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private int projectId;// 项目id
    private int id; // 单据id
    private int exid; // 经手人id，用于提交修改
    /**
     * Raw JSON text of the last detail reply, stored before it is parsed and passed unchanged to
     * the edit page; it is set even when the reply's status is not 200.
     */
    private String data; // 该字符串数据用于传递到编辑页面
    /**
     * Set from the reply: 0 shows edit and submit, 1 makes submit send the reverse-audit request,
     * and any other value hides both buttons.
     */
    private int status; // 单据状态（0可编辑提交，1可反审核）
    /**
     * Taken from the reply's flowID key and used only as a parameter of the submit request.
     */
    private int flowId;
    /**
     * Shown in two text views, subtracted from both remaining budgets, and sent as the fee
     * parameter on submit.
     */
    private double fee; // this_pay_price

    private PullToRefreshScrollView pullScrollview;
    private TextView serialTv;
    private TextView payForTv;
    private TextView statusTv;
    private TextView thispayTv;
    private TextView editTv;
    private TextView submitTv;
    private TextView currentNodeTv;
    private TextView workerMoneyTv;
    private LinearLayout approveLine; // 审批流
    private RecyclerView payListRecyv;
    private PayForAdapter payForAdapter;

    private TextView workTypeTv;
    private TextView numberTv;
    private TextView addressTv;
    private TextView bankNameTv;
    private TextView bankAccountTv;
    private TextView applyDateTv;
    private TextView createPeopleTv;
    private TextView auditTv;
    private TextView auditPeopleTv;
    private TextView remarkTv;
    private RecyclerView pictureRecyv;
    private DailyReportPicturAdapter picturAdapter;
    /**
     * These lists are handed to their adapters at construction, so onSuccess clears and refills
     * them in place and then notifies the adapter instead of replacing them.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    private RecyclerView countRecyv;
    private CountAdapter countAdapter;
    private ArrayList<CountInfo> countList = new ArrayList<>();
    private ArrayList<PayInfo> payList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_detail);
        // Both ids default to 0 when the extra is missing, and that 0 is then placed in every
        // request URL.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister in onDestroy, so refresh events stop reaching this page once
        // it is destroyed.
        EventBus.getDefault().register(this);
        // The view lookups in these calls need the layout set in onCreateView; the request is sent
        // only after every view and adapter exists.
        initPullScrollView();
        initView();
        initVolleyString();
    }

    private void initVolleyString() {
        // The dialog is closed again by whichever of onSuccess or onFailure is called.
        setLoadingDiaLog(true);
        // Tag 732 routes the reply to the detail branch of onSuccess; the same URL is built again
        // in onEventMainThread and onPullDownToRefresh.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id=" + id + "&projectid=" + projectId,
                732, this);
    }

    private void initView() {
        serialTv = (TextView) findViewById(R.id.tv_serial);
        payForTv = (TextView) findViewById(R.id.tv_pay_for);
        statusTv = (TextView) findViewById(R.id.tv_status);
        thispayTv = (TextView) findViewById(R.id.tv_this_pay);
        editTv = (TextView) findViewById(R.id.tv_edit);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        currentNodeTv = (TextView) findViewById(R.id.tv_current_node);
        workerMoneyTv = (TextView) findViewById(R.id.tv_worker_money);
        approveLine = (LinearLayout) findViewById(R.id.line_approve_detail);
        payListRecyv = (RecyclerView) findViewById(R.id.recyv_pay_list);
        payForAdapter = new PayForAdapter(this, payList);
        payListRecyv.setLayoutManager(new LinearLayoutManager(this));
        payListRecyv.setAdapter(payForAdapter);

        workTypeTv = (TextView) findViewById(R.id.tv_work_type);
        numberTv = (TextView) findViewById(R.id.tv_number);
        addressTv = (TextView) findViewById(R.id.tv_address);
        bankNameTv = (TextView) findViewById(R.id.tv_bank_name);
        bankAccountTv = (TextView) findViewById(R.id.tv_bank_account);
        applyDateTv = (TextView) findViewById(R.id.tv_apply_date);
        createPeopleTv = (TextView) findViewById(R.id.tv_create_people);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        auditPeopleTv = (TextView) findViewById(R.id.tv_audit_people);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);

        approveLine.setOnClickListener(this);
        editTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 4));
        picturAdapter = new DailyReportPicturAdapter(this, urlList);
        pictureRecyv.setAdapter(picturAdapter);

        countRecyv = (RecyclerView) findViewById(R.id.recyv_count);
        countAdapter = new CountAdapter(this, countList);
        // Four columns place the eight budget cells built in onSuccess in two rows of four.
        countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
        countRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
        countRecyv.setAdapter(countAdapter);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Dispatches on the request tag: 732 is the detail load, 355 the reverse audit and 20872
        // the submit.
        if (tag == 732) {
            data = result;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // 先判断返回的状态是否正常
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // These four values are kept in fields because the click handlers reuse them when
                // building the next request.
                status = dataJson.getIntValue("status");
                fee = dataJson.getDoubleValue("fee");
                exid = dataJson.getIntValue("exid");
                flowId = dataJson.getIntValue("flowID");
                // Concatenating the double uses Java's default form, so a fee of 1200 is shown as
                // "1200.0".
                thispayTv.setText(fee + "");
                String auditName = dataJson.getString("auditName"); // 审核人
                // The auditor label and name are hidden together when the name is null or empty,
                // and both are shown again otherwise.
                if (TextUtils.isEmpty(auditName)) {
                    auditTv.setVisibility(View.GONE);
                    auditPeopleTv.setVisibility(View.GONE);
                } else {
                    auditTv.setVisibility(View.VISIBLE);
                    auditPeopleTv.setVisibility(View.VISIBLE);
                    auditPeopleTv.setText(auditName);
                }
                currentNodeTv.setText(dataJson.getString("nodeName"));
                // Any positive myWorkFlow value shows the approval-flow row, whose click opens
                // ApproveDetailActivity.
                if (dataJson.getIntValue("myWorkFlow") > 0) {
                    approveLine.setVisibility(View.VISIBLE);
                } else {
                    approveLine.setVisibility(View.GONE);
                }
                // 根据当前的单据状态来设置编辑按钮和提交按钮
                if (status == 0) {
                    editTv.setVisibility(View.VISIBLE);
                    submitTv.setVisibility(View.VISIBLE);
                } else if (status == 1) {
                    editTv.setVisibility(View.GONE);
                    submitTv.setText("反审核");
                } else {
                    editTv.setVisibility(View.GONE);
                    submitTv.setVisibility(View.GONE);
                }

                serialTv.setText("单据编号：" + dataJson.getString("orderNumber"));
                payForTv.setText(dataJson.getString("exName"));
                workerMoneyTv.setText(fee + "");
                workTypeTv.setText(dataJson.getString("workerType"));
                numberTv.setText(dataJson.getString("mobile"));
                addressTv.setText(dataJson.getString("projectAddress"));
                bankNameTv.setText(dataJson.getString("bankName"));
                bankAccountTv.setText(dataJson.getString("bankAccount"));
                applyDateTv.setText(dataJson.getString("sendDate"));
                createPeopleTv.setText(dataJson.getString("sendName"));
                remarkTv.setText(dataJson.getString("remark"));
                statusTv.setText(dataJson.getString("statusStr"));
                // mutate gives this view its own copy of the background, so changing the stroke
                // does not recolour other views that share the drawable; the cast expects the
                // layout background to be a GradientDrawable.
                GradientDrawable myGrad = (GradientDrawable) statusTv.getBackground().mutate();
                // If statusColor is missing or cannot be parsed, the exception is caught and the
                // existing colours stay; text colour is set first, so a failure there also skips
                // the stroke.
                try {
                    statusTv.setTextColor(Color.parseColor(dataJson.getString("statusColor")));
                    myGrad.setStroke(Utils.dip2px(this, 1), Color.parseColor(dataJson.getString("statusColor")));
                }catch (Exception e){e.printStackTrace();}

                // Only the path of each attachment object is kept, in reply order.
                urlList.clear();
                JSONArray urls = dataJson.getJSONArray("attmentList");
                if (urls != null) {
                    for (int i = 0; i < urls.size(); i++) {
                        urlList.add(urls.getJSONObject(i).getString("path"));
                    }
                    picturAdapter.notifyDataSetChanged();
                }

                payList.clear();
                JSONArray payJson = dataJson.getJSONArray("gatheringList");
                if (payJson != null) {
                    for (int i = 0; i < payJson.size(); i++) {
                        JSONObject data = payJson.getJSONObject(i);
                        PayInfo info = new PayInfo();
                        // Adding the object before filling it is fine because the list holds the
                        // same reference that the following lines write to.
                        payList.add(info);
                        info.payDate = data.getString("payDate"); // 付款日期
                        info.payOrder = data.getString("payOrder"); //付款单号
                        info.payUserMobile = data.getString("payUserMobile"); // 付款人手机号
                        info.payName = data.getString("payUserName"); // 付款人
                        info.realPrice = data.getString("realPrice"); // 付款金额
                    }
                    payForAdapter.notifyDataSetChanged();
                }
                // The grid is rebuilt with exactly eight cells, because each branch below adds
                // two: the project-wide totals come first, then this item's quota.
                countList.clear();

                countList.add(new CountInfo("预算总额", dataJson.getString("ysTotal")));
                countList.add(new CountInfo("已付总额", dataJson.getString("ysRealTotal")));
                boolean isXZTotal = false;
                double totalRemain = 0;
                try {
                    // Example: ysTotalRemain "1000" with a fee of 1200 gives -200.0, which sets
                    // the flag; a null or non-numeric value leaves totalRemain at 0 and the flag
                    // false, so the cell shows "0.0".
                    totalRemain = Double.parseDouble(dataJson.getString("ysTotalRemain")) - fee;
                    if (totalRemain < 0) {
                        isXZTotal = true;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }

                /*是否开启总额额度 0:不开启，1:开启*/
                if (dataJson.getIntValue("isOpenTotalXZ") == 1) {
                    // With the total limit on, the remaining cell carries the overdraw flag and
                    // the control cell shows RIGHT; with it off, the same number is shown without
                    // a flag and the control cell shows WRONG.
                    countList.add(new CountInfo("预算总余额", totalRemain + "", isXZTotal));
                    countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
                } else {
                    countList.add(new CountInfo("预算总余额", totalRemain + ""));
                    countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
                }
                countList.add(new CountInfo("预算额度", dataJson.getString("ysPrice")));
                countList.add(new CountInfo("已付额度", dataJson.getString("realPrice")));
                boolean isXZ = false;
                double remain = 0;
                try {
                    // Same rule as the total remaining above, applied to this item's own budget:
                    // ysRemain "500" with a fee of 300 gives 200.0 and no flag.
                    remain = Double.parseDouble(dataJson.getString("ysRemain")) - fee;
                    if (remain < 0) {
                        isXZ = true;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
                /*是否开启预算限制 0:不开启，1:开启*/
                if (dataJson.getIntValue("isOpenXZ") == 1) {
                    countList.add(new CountInfo("预算余额", remain + "", isXZ));
                    countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
                } else {
                    countList.add(new CountInfo("预算余额", remain + ""));
                    countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
                }
                countAdapter.notifyDataSetChanged();
            } else {
                //如果失败，则alert提示是什么原因
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 355) {
            // 反审核成功和提交成功
            DialogBox.alertFins(this, Utils.jsonIsTrue(result).getString("msg"));
        } else if (tag == 20872) {
            // Submit and reverse-audit replies are not checked for a status code; their msg text
            // is shown either way.
            DialogBox.alertFins(this, Utils.jsonIsTrue(result).getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Every failed request ends here with the same toast, whatever its tag, and the fields
        // keep their previous values.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // 编辑按钮
                Intent intent1 = new Intent(this, EditWorkerCostActivity.class);
                // Passes the raw detail JSON rather than parsed fields; this page then finishes,
                // so it is not left on the back stack behind the editor.
                intent1.putExtra("data", data);
                intent1.putExtra("id", id);
                intent1.putExtra("projectId", projectId);
                startActivity(intent1);
                finish();
                break;
            case R.id.tv_submit:
                // The stored status chooses the action: 1 sends the reverse-audit request and any
                // other value sends a submit.
                if (status == 1) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=unauditworkerfee&id=" + id + "&projectid=" + projectId,
                            355, this);
                } else {
                    // 提交
                    setLoadingDiaLog(true);
                    // status=1 is fixed in the URL, while fee, exid and flowId come from the last
                    // detail reply and keep their zero defaults if no reply has been parsed.
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + projectId + "&exid=" + exid
                            + "&fee=" + fee + "&status=1&flowId=" + flowId + "&id=" + id, 20872, this);
                }
                break;
            case R.id.line_approve_detail:
                Intent intent = new Intent(this, ApproveDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
        }
    }

    // 刷新页面
    public void onEventMainThread(String result) {
        // Any other string posted on the EventBus is ignored; a match reloads the detail under tag
        // 732.
        if (result.equals("WorkerCostDetail")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id=" + id + "&projectid=" + projectId,
                    732, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "工人工费详情";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, and the loading dialog shows progress instead.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id=" + id + "&projectid=" + projectId,
                732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pulling up only closes the indicator, because nothing more is loaded.
        refreshView.onRefreshComplete();
    }

    private void initPullScrollView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode BOTH enables both pull gestures, although only pull-down reloads the data.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
    }
}
