/*
 * Shows one worker-hour record and lets the user edit or delete it. The detail request (code 732)
 * is keyed by targetId from the intent, and onSuccess fills the text views and keeps the record's
 * own id in workHourId. The header action opens a confirm dialog, and its confirm button sends a
 * delete request (code 20872) using workHourId. A successful delete opens ManHourMainActivity with
 * a finish flag and closes this screen, while the edit link opens AddOrEditWorkHourActivity in
 * edit mode.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

/**
 * 项目动态-工人工时 详情
 *
 */
public class WorkerHourDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView mMaterialMachineTv,mWorkerDateTv,mWorkerTv,mWorkerUnitTv,mWorkerPriceTv,mWorkerHourTv,mWorkerAmountTv,
            mWorkerMoneyTv,mWorkerRemarkTv,mWorkerPayTv,mworkHourEditTv;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    /**
     * Set only from the detail response, so it stays 0 until that response arrives.
     */
    private int workHourId;
    /**
     * targetId keys the detail request; id is only forwarded to the edit screen.
     */
    private int id,targetId;
    private CircleImageView mHeadIv;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_detail);
        targetId = getIntent().getIntExtra("targetId", 0);
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Labels the header action, which onIntentClick turns into the delete confirmation.
        setLoadingContent("删除");
        initViews();
        setLoadingDiaLog(true);
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workhourdetail&id="+targetId, 732, this);
    }

    private void initViews() {
        mworkHourEditTv = findViewById(R.id.tv_workerhour_edit);
        mMaterialMachineTv = findViewById(R.id.tv_material_machine);
        mWorkerDateTv = findViewById(R.id.tv_worker_date);
        mWorkerTv = findViewById(R.id.tv_worker);
        mWorkerUnitTv = findViewById(R.id.tv_worker_unit);
        mWorkerPriceTv = findViewById(R.id.tv_worker_price);
        mWorkerHourTv = findViewById(R.id.tv_worker_hour);
        mWorkerAmountTv = findViewById(R.id.tv_worker_amount);
        mWorkerMoneyTv = findViewById(R.id.tv_worker_money);
        mWorkerRemarkTv = findViewById(R.id.tv_worker_remark);
        mWorkerPayTv = findViewById(R.id.tv_worker_pay);
        mHeadIv = findViewById(R.id.iv_worker_head);

        // Only the edit link is wired here; the dialog buttons are wired in showHintDialog, and
        // all three share onClick.
        mworkHourEditTv.setOnClickListener(this);
    }



    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        showHintDialog();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject= Utils.jsonIsTrue(result);
        int status=jsonObject.getIntValue("status");
        // The status is checked before the request code, so a non-200 reply to either request only
        // shows msg.
        if(status!=200){
            DialogBox.alert(this, jsonObject.getString("msg"));
        }else if(requestCode==732){
            JSONObject object=jsonObject.getJSONObject("data");
            mMaterialMachineTv.setText(object.getString("stockerName"));
            mWorkerDateTv.setText(object.getString("dateTime"));
            mWorkerTv.setText(object.getString("userName"));
            mWorkerUnitTv.setText(object.getString("unitName"));
            mWorkerPriceTv.setText(object.getString("unitPrice"));
            mWorkerHourTv.setText(object.getString("workTime"));
            // The currency suffix 元 is stripped from amount before display.
            mWorkerAmountTv.setText(object.getString("amount").replace("元",""));
            mWorkerMoneyTv.setText(object.getString("totalPrice"));
            mWorkerRemarkTv.setText(object.getString("remark"));
            mWorkerPayTv.setText(object.getString("payment"));
            // The delete request uses this id from the response, not the id or targetId from the
            // intent.
            workHourId=object.getIntValue("id");
            ImagerLoaderUtil.getInstance(this).displayMyImage(object.getString("userAvatar"),mHeadIv, R.drawable.userhead_portrait);
        }else if(requestCode==20872){
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            Intent intent =  new Intent(WorkerHourDetailActivity.this, ManHourMainActivity.class);
            // After the toast, ManHourMainActivity is started with finish=1 and this screen
            // closes.
            intent.putExtra("finish", 1);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure of either request only shows a toast; no field or view is changed.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "工时明细";
    }

    private void showHintDialog() {
        albuilder=new AlertDialog.Builder(this, R.style.DialogStyle);
        // Each call builds a new dialog and replaces alertDialog, which onClick later dismisses.
        alertDialog=albuilder.create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View objectView = inflater.inflate(R.layout.home_project_dynamic_assess_evaluation_dialog2, null);
        TextView tv_confirm = objectView.findViewById(R.id.tv_check);
        TextView tv_myCancel = objectView.findViewById(R.id.tv_cancel);
        TextView text1 = objectView.findViewById(R.id.tv_text1);
        text1.setText("你确定要删除该工时明细吗？");
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.setContentView(objectView);

        // The dialog buttons use the activity's onClick, which tells them apart by view id.
        tv_confirm.setOnClickListener(this);
        tv_myCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // The dialog is dismissed before the delete request is sent and the loading dialog
                // appears.
                alertDialog.dismiss();
                setLoadingDiaLog(true);
                _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=deleteworkhour&id="+workHourId, 20872, this);
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;

            case R.id.tv_workerhour_edit://编辑
                Intent intent = new Intent(WorkerHourDetailActivity.this, AddOrEditWorkHourActivity.class);
                intent.putExtra("addOrEdit", "edit");
                intent.putExtra("targetId",targetId);
                // Both intent ids are passed on so the edit screen receives the same keys this
                // screen was opened with.
                intent.putExtra("id", id);
                startActivity(intent);
            break;
        }
    }
}
