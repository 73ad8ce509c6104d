/*
 * Shows one type-3 contract fetched under code 357 and rebuilds its rows in bind, which also sets
 * the buttons by status. Edit and reject open other screens, and audit or unaudit opens the
 * opinion screen. Delete, after confirmation, sends code 732, and submit sends 20872. A successful
 * action broadcasts "design_contract". Delete then shows the server message through alertFins, and
 * the other actions refetch. A receiver for "design_contract_other" also refetches when isRefresh
 * is true; it is registered in onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/**
 * 其它合同（type 3）详情：查看，按状态编辑、删除、提交、驳回、审核或反审核
 */
public class DesignOtherContractDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both come from intent extras, 0 when absent, and every request URL carries them.
     */
    private int projectId, id;
    private LinearLayout detailsLinear;
    private TextView editTx, examineTx, deleteTx, submitTx;
    /**
     * Both default to 0 until the first detail reply, so a tap before then is handled as for
     * status 0.
     */
    private int mContractStatus;
    private int isShowButton;
    private BroadcastReceiver mBroadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EditOtherContractActivity and the opinion screen send this after a change.
            if (intent.getBooleanExtra("isRefresh", false)) {
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        editTx = (TextView) findViewById(R.id.other_edit_tx);
        examineTx = (TextView) findViewById(R.id.other_examine_tx);
        deleteTx = (TextView) findViewById(R.id.other_delete_tx);
        submitTx = (TextView) findViewById(R.id.other_submit_tx);
        editTx.setOnClickListener(this);
        examineTx.setOnClickListener(this);
        deleteTx.setOnClickListener(this);
        submitTx.setOnClickListener(this);
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mBroadReceiver, new IntentFilter("design_contract_other"));
        getData();
    }

    /**
     * Each call shows the loading dialog and refetches; bind clears old rows first, so refetching
     * does not duplicate them.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=3", 357, this);
    }

    @Override
    public void onClick(View v) {
        // When the server flag is 1, all four buttons only show this toast.
        if (isShowButton == 1) {
            ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.other_edit_tx:
                // Statuses 0 and 4 edit; the others reject (typeId 1).
                if (mContractStatus == 0 || mContractStatus == 4) {
                    intent = new Intent(this, EditOtherContractActivity.class);
                } else {
                    // typeId 1 opens the opinion screen in reject mode for this type-3 contract.
                    intent = new Intent(this, AddContractRejectOrExamineActivity.class).putExtra("typeId", 1).putExtra("contractType", 3);
                }
                // Both branches receive the same projectId and id extras.
                startActivity(intent.putExtra("projectId", projectId).putExtra("id", id));
                break;
            case R.id.other_examine_tx:
                // Status 2 gives typeId 3 and any other status gives 2.
                startActivity(new Intent(this, AddContractRejectOrExamineActivity.class)
                        .putExtra("typeId", mContractStatus == 2 ? 3 : 2)// 2=审核，3=反审核
                        .putExtra("contractType", 3).putExtra("projectId", projectId).putExtra("id", id));
                break;
            case R.id.other_delete_tx:
                // The delete request is sent only from the confirm button; cancel closes the
                // dialog without a request.
                new AlertDialog(this).builder().setMsg("确定删除该合同？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=delete&projectId=" + projectId + "&id=" + id + "&type=3", 732, DesignOtherContractDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.other_submit_tx:
                setLoadingDiaLog(true);
                // The reply under 20872 takes the generic success path, which broadcasts and then
                // refetches.
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId=" + projectId + "&id=" + id + "&type=3&actiontype=1", 20872, this);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog is hidden before the status check, so a failed status still clears it.
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 357) {
            bind(JSON.parseObject(jsonObject.getString("data")));
        } else {
            // Every successful action other than the detail fetch notifies "design_contract"
            // listeners.
            BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
            if (requestCode == 732) {//删除
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                getData();
            }
        }
    }

    private void bind(JSONObject data) {
        if (data == null) {
            return;
        }
        detailsLinear.removeAllViews();
        addRow("合同编号：", data.getString("clientContractCode"));
        addRow("合同名称：", data.getString("contractName"));
        addRow("合同金额：", data.getString("totalAmount"));
        addRow("合同类型：", data.getString("contractTypeStr"));
        addRow("供应商：", data.getString("supplierName"));
        addRow("测量日期：", data.getString("measureDate"));
        addRow("安装日期：", data.getString("setupDate"));
        addRow("交货日期：", data.getString("deliveyDate"));
        addRow("备注：", data.getString("memo"));
        addRow("创建日期：", data.getString("createTime"));
        // Stored for onClick, which reads both values on each tap.
        isShowButton = data.getIntValue("isShowButton");
        mContractStatus = data.getIntValue("status");
        // Statuses 0 and 4 count as editable; the button labels and visibility below follow from
        // this flag and from status 2.
        boolean editable = mContractStatus == 0 || mContractStatus == 4;
        editTx.setText(editable ? "编辑" : "驳回");
        examineTx.setText(mContractStatus == 2 ? "反审核" : "审核");
        // 0/4: edit, delete, submit; 1/3: reject and audit; 2: unaudit only.
        editTx.setVisibility(mContractStatus == 2 ? View.GONE : View.VISIBLE);
        deleteTx.setVisibility(editable ? View.VISIBLE : View.GONE);
        submitTx.setVisibility(editable ? View.VISIBLE : View.GONE);
        examineTx.setVisibility(editable ? View.GONE : View.VISIBLE);
    }

    private void addRow(String hint, String value) {
        // A missing field shows as an empty value rather than "null".
        detailsLinear.addView(ContractConfigView.getDetailsGroup(this, hint, value == null ? "" : value));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with onCreate; skipping it would leak the receiver after the
        // screen closes.
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_othercontractdetails_activity);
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
        return "合同详情";
    }
}
