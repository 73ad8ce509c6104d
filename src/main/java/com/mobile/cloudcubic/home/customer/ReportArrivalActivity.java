/*
 * Lets the user confirm a customer's store arrival: pick an arrival time and optionally a
 * customer-service person and a designer, then submit. onCreate reads the project and report
 * values from the intent and wires the clickable rows; for custTypeInt 3 it also fetches the
 * client detail (request code 357), which refreshes treasureId, isReach and the stored names. The
 * two pickers share request code 16, and the checkSend field records which row opened the picker
 * so onActivityResult knows where to put the result. submitValid posts the edit (code 732), and
 * when asked also sends the "youxiao" request (code 563); a 732 success notifies listeners through
 * EventBus and closes the screen.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

/**
 * 确认到店
 */
public class ReportArrivalActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCheckTime, mServiceTx, mDesignTx;
    /**
     * Ids sent as serviceId and designerId; they stay "0" unless a person is chosen in the picker,
     * in which case onActivityResult replaces them.
     */
    private String mDesignId = "0", mSeriveId = "0";
    /**
     * Names first taken from the intent and possibly overwritten by the 357 response; submitValid
     * uses them only to decide whether to ask for confirmation.
     */
    private String reportService, reportDesign; // 客服设计
    /**
     * checkSend is 1 for the service row and 2 for the design row; it is set in onClick just
     * before the picker opens. isReach is read back in submitValid to choose the value that is
     * sent.
     */
    private int projectId, custTypeInt, treasureId, isReach, checkSend;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        custTypeInt = getIntent().getIntExtra("custTypeInt", 0);
        reportService = getIntent().getStringExtra("reportService");
        reportDesign = getIntent().getStringExtra("reportDesign");
        treasureId = getIntent().getIntExtra("treasureId", 0);
        isReach = getIntent().getIntExtra("isReach", 0);
        LinearLayout checkTime = (LinearLayout) findViewById(R.id.check_time_linear);
        mCheckTime = (TextView) findViewById(R.id.check_time);
        LinearLayout service = (LinearLayout) findViewById(R.id.service_linear);
        mServiceTx = (TextView) findViewById(R.id.service_tx);
        LinearLayout design = (LinearLayout) findViewById(R.id.design_linear);
        mDesignTx = (TextView) findViewById(R.id.design_tx);
        TextView customServiceTx = (TextView) findViewById(R.id.custom_service_tx);
        // Both labels come from Utils.getCustomName, keyed by the given parameter names, so the
        // row captions can differ per setup.
        customServiceTx.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
        TextView customDesignTx = (TextView) findViewById(R.id.custom_design_tx);
        customDesignTx.setText(Utils.getCustomName(this, "custom_params_designStr"));
        mServiceTx.setText(reportService);
        mDesignTx.setText(reportDesign);
        TextView confirmShopTx = (TextView) findViewById(R.id.confirm_the_store_tx);
        TextView confirmValidTx = (TextView) findViewById(R.id.confirm_valid_tx);
        checkTime.setOnClickListener(this);
        service.setOnClickListener(this);
        design.setOnClickListener(this);
        confirmShopTx.setOnClickListener(this);
        confirmValidTx.setOnClickListener(this);
        // Type 3 hides the "confirm valid" action and loads the client detail, whose 357 response
        // may replace treasureId and isReach before the user submits.
        if (custTypeInt == 3) {
            confirmValidTx.setVisibility(View.GONE);
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&resingle=6&projectType=" + custTypeInt, 357, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 16 matches both picker launches and 256 is the result code accepted from the
        // picker; checkSend decides which row receives the returned addId and addName.
        if (requestCode == 16 && resultCode == 256) {
            if (checkSend == 1) { //客服
                mSeriveId = data.getStringExtra("addId");
                mServiceTx.setText(data.getStringExtra("addName"));
            } else if (checkSend == 2) { // 设计师
                mDesignId = data.getStringExtra("addId");
                mDesignTx.setText(data.getStringExtra("addName"));
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_arrival_dialog);
    }

    @Override
    protected String setTitleString() {
        return "确认到店";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_time_linear:
                // The picked time string is written straight into mCheckTime, which submitValid
                // then requires to be non-empty and sends as reachDateTime.
                DateTimeDialog dateTimeTool = new DateTimeDialog(ReportArrivalActivity.this);
                dateTimeTool.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {

                    @Override
                    public void getDateTime(String times) {
                        mCheckTime.setText(times);
                    }
                }).show();
                break;
            case R.id.service_linear: //客服
                // Setting checkSend before launching is what routes the picker's reply to the
                // service fields in onActivityResult.
                checkSend = 1;
                // Both rows open XZPersonnelActivity with the same bundle (num 1 and the project
                // id), so checkSend is the only thing that tells the two launches apart.
                Intent service = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                service.putExtra("data", bundle);
                startActivityForResult(service, 16);
                break;
            case R.id.design_linear:
                checkSend = 2;
                Intent design = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 1);
                bundle1.putInt("id", projectId);
                design.putExtra("data", bundle1);
                startActivityForResult(design, 16);
                break;
            case R.id.confirm_the_store_tx: //只确认到店
                submitValid(0);
                break;
            case R.id.confirm_valid_tx: //确认有效
                submitValid(1);
                break;
        }
    }

    /**
     * 提交有效、到店 状态、设计人、客服人
     *
     * @param typeNum 0:只确认到店 1：确认有效
     */
    private void submitValid(final int typeNum) {
        // Without an arrival time nothing is sent; a toast asks for one instead.
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
        } else {
            // The warning dialog appears only when all four names are empty. For example, if
            // reportService is null, reportDesign is "", and neither row has text, the dialog is
            // shown. If the user has picked a designer, mDesignTx is non-empty and the request
            // goes out without asking.
            if ((TextUtils.isEmpty(reportService) && TextUtils.isEmpty(reportDesign)) && (TextUtils.isEmpty(mServiceTx.getText().toString()) && TextUtils.isEmpty(mDesignTx.getText().toString()))) {
                new AlertDialog(ReportArrivalActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setLoadingDiaLog(true);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("treasureId", "" + treasureId);
                        // The value sent is the flipped stored state: isReach 1 sends "0", and any
                        // other value, including the default 0, sends "1".
                        if (isReach == 1) {
                            map.put("isReach", "0");
                        } else {
                            map.put("isReach", "1");
                        }
                        map.put("reachDateTime", mCheckTime.getText().toString());
                        map.put("serviceId", mSeriveId);
                        map.put("designerId", mDesignId);
                        // The 732 response is handled in onSuccess, which finishes the activity on
                        // status 200.
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + projectId, 732, map, ReportArrivalActivity.this);
                        // The second request is sent right away, with no wait for the 732 reply,
                        // so the two may finish in either order. onSuccess has no branch for 563,
                        // so that reply only hides the loading dialog.
                        if (typeNum == 1) {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&action=youxiao", 563, ReportArrivalActivity.this);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }).show();
            } else {
                // Same request set as the dialog's confirm branch, sent without asking because at
                // least one name is present.
                setLoadingDiaLog(true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", "" + treasureId);
                if (isReach == 1) {
                    map.put("isReach", "0");
                } else {
                    map.put("isReach", "1");
                }
                map.put("reachDateTime", mCheckTime.getText().toString());
                map.put("serviceId", mSeriveId);
                map.put("designerId", mDesignId);
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + projectId, 732, map, ReportArrivalActivity.this);
                if (typeNum == 1) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&action=youxiao", 563, this);
                }
            }
        }
    }

    @Override
    public void onSuccess(String result, int statusCode) {
        // Every reply hides the loading dialog, including the first of the two parallel replies.
        setLoadingDiaLog(false);
        if (statusCode == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Listeners subscribed to the "ArrivalCustomerList" string event are told before
                // the screen closes.
                EventBus.getDefault().post("ArrivalCustomerList");
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (statusCode == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject data = object.getJSONObject("data");
                JSONObject report = data.getJSONObject("report"); //报备信息
                if (custTypeInt == 3) {
                    // treasureId and isReach are replaced only when the report has a non-zero
                    // reportId; otherwise the intent values stay in place.
                    if (report.getIntValue("reportId") != 0) {
                        treasureId = report.getIntValue("reportId"); //报备id
                        isReach = report.getIntValue("isReach"); //是否到店
                    }
                }
                JSONObject rows = data.getJSONObject("rows");//客户信息
                // These names update only the fields used by the submitValid check. The text views
                // keep showing whatever they already held.
                reportDesign = rows.getString("designername");
                reportService = rows.getString("serverName");
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int statusCode) {
        // Config.setRequestFailure reports the error. The loading dialog is hidden first, so it
        // does not stay on screen.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
