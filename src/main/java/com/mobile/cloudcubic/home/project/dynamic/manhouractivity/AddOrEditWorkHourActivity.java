/*
 * Screen for adding a new work-hour record or editing an existing one. onCreate reads the mode and
 * ids from the intent and builds the form. In edit mode it fetches the record, and onSuccess with
 * tag 732 fills the fields, workPersonId, workTypeId and the copy* worker fields. The worker comes
 * back through onActivityResult, the material machine through onNewIntent, and the date and
 * duration from dialogs. postData checks the form and posts it with tag 20872; on success
 * onSuccess opens ManHourMainActivity with finish=1 and closes this screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.DateDialog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SelectTimePicker;

import java.util.HashMap;
import java.util.Map;

/**
 * 工时页面
 */
public class AddOrEditWorkHourActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the request, response and picker-result messages logged below.
     */
    private final static String TAG = "AddOrEditWorkHour";
    /**
     * Record id from the "targetId" extra, used for the detail fetch and for the update URL.
     */
    private int targetId;
    /**
     * Mode string from the "addOrEdit" extra; it must be present, because onCreate calls equals on
     * it.
     */
    private String addOrEdit;
    private TextView mWorkerHourCompleteTv;
    private TextView mWorkerDateTv;
    private TextView mWorkerTv;
    private TextView mWorkerHourTv;
    private TextView mMaterialMachineTv;
    private EditText mWorkerDateEt;
    private EditText mWorkerEt;
    private EditText mWorkerPriceEt;
    private EditText mWorkerHourEt;
    private EditText mWorkerAmountEt;
    private EditText mWorkerRemarkEt;
    private EditText mMaterialMachineEt;
    /**
     * Form parameters for the POST; the same map is reused and overwritten on each save.
     */
    private Map<String, String> map;
    /**
     * Also sent as the action query parameter in postData, so its value must match the server's
     * action names.
     */
    private String workHourType;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private AlertDialog timeDialog;
    /**
     * The copy* fields hold the worker loaded in edit mode so the worker picker can show it as
     * preselected; an empty copyName means no worker was loaded.
     */
    private String copyAvtars = "";
    private String copyId = "";
    private String copyName = "";
    /**
     * Id from the "id" extra, used in the add URL and passed to the worker picker.
     */
    private int id;
    /**
     * Set from the detail's stockerId or from a machine choice delivered to onNewIntent; stays 0
     * if neither happens.
     */
    private int workTypeId;
    /**
     * Set from the detail's userId or from the picker's "addId"; sent as workPersonId when saving.
     */
    private int workPersonId;
    private String titleName;
    private CircleImageView mHeadIv;
    /**
     * Defaults to true; when false, tapping the worker row shows the "no workers" hint instead of
     * opening the picker.
     */
    private boolean wasAddWorker;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhour_addoredit_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        addOrEdit = getIntent().getStringExtra("addOrEdit");
        id = getIntent().getIntExtra("id", 0);
        targetId = getIntent().getIntExtra("targetId", 0);
        wasAddWorker = getIntent().getBooleanExtra("isAddworker", true);
        // Any mode other than "add" is treated as an update; for example "edit" gives
        // "updateworkhour".
        workHourType = addOrEdit.equals("add") ? "addworkhour" : "updateworkhour";
        // Views must exist before the detail request below, because its response writes into them.
        initViews();
        map = new HashMap<>();
        if (!addOrEdit.equals("add")) {
            // Edit mode only: loads the existing record by targetId, and tag 732 routes the
            // response in onSuccess.
            _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workhourdetail&id=" + targetId, 732, this);
        }
    }

    private void initViews() {
        mWorkerHourCompleteTv = (TextView) findViewById(R.id.tv_workerhour_complete);
        mWorkerDateTv = (TextView) findViewById(R.id.tv_worker_date);
        mWorkerTv = (TextView) findViewById(R.id.tv_worker);
        mWorkerHourTv = (TextView) findViewById(R.id.tv_worker_hour);
        mMaterialMachineTv = (TextView) findViewById(R.id.tv_material_machine);
        mMaterialMachineEt = (EditText) findViewById(R.id.et_material_machine);
        mWorkerDateEt = (EditText) findViewById(R.id.et_worker_date);
        mWorkerEt = (EditText) findViewById(R.id.et_worker);
        mWorkerPriceEt = (EditText) findViewById(R.id.et_price);
        mWorkerHourEt = (EditText) findViewById(R.id.et_worker_hour);
        mWorkerAmountEt = (EditText) findViewById(R.id.et_worker_amount);
        mWorkerRemarkEt = (EditText) findViewById(R.id.et_worker_remark);
        mHeadIv = (CircleImageView) findViewById(R.id.iv_worker_head);

        // Turns off long press on these five fields; the price and remark fields keep it.
        mMaterialMachineEt.setLongClickable(false);
        mWorkerDateEt.setLongClickable(false);
        mWorkerEt.setLongClickable(false);
        mWorkerHourEt.setLongClickable(false);
        mWorkerAmountEt.setLongClickable(false);
        mWorkerHourCompleteTv.setOnClickListener(this);
        mWorkerDateTv.setOnClickListener(this);
        mWorkerTv.setOnClickListener(this);
        mWorkerHourTv.setOnClickListener(this);
        mMaterialMachineTv.setOnClickListener(this);

        // "add" labels the button 完成, and every other mode gets 保存, the same split workHourType
        // uses.
        switch (addOrEdit) {
            case "add":
                mWorkerHourCompleteTv.setText("完成");
                break;
            case "edit":
            default:
                mWorkerHourCompleteTv.setText("保存");
                break;
        }
    }


    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Receives the machine chosen on SelectMachineActivity, which is started with
        // startActivity and so does not answer through onActivityResult.
        workTypeId = intent.getIntExtra("workTypeId", 0);
        mMaterialMachineEt.setText(intent.getStringExtra("machineName"));
    }


    @Override
    public void onSuccess(String json, int Tag) {
        setLoadingDiaLog(false);
        Log.e(TAG, "onSuccess: " + json);
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        // Both tags share this status check, and any status other than 200 goes to the alert
        // below.
        if (jsonObject.getIntValue("status") == 200) {
            if (Tag == 732) {
                JSONObject dataJSON = jsonObject.getJSONObject("data");
                mMaterialMachineEt.setText(dataJSON.getString("stockerName"));
                mWorkerDateEt.setText(dataJSON.getString("dateTime"));
                mWorkerEt.setText(dataJSON.getString("userName"));
                // Strips the currency suffix so the field holds a bare number; for example "120元"
                // becomes "120". The same is done for amount.
                mWorkerPriceEt.setText(dataJSON.getString("unitPrice").replace("元", ""));
                mWorkerHourEt.setText(dataJSON.getString("workTime"));
                mWorkerAmountEt.setText(dataJSON.getString("amount").replace("元", ""));
                mWorkerRemarkEt.setText(dataJSON.getString("remark"));
                workPersonId = dataJSON.getIntValue("userId");
                workTypeId = dataJSON.getIntValue("stockerId");
                mHeadIv.setVisibility(View.VISIBLE);
                ImagerLoaderUtil.getInstance(AddOrEditWorkHourActivity.this).displayMyImage(dataJSON.getString("userAvatar"), mHeadIv, R.drawable.userhead_portrait);
                // Keeps the loaded worker so the worker picker can open with it preselected (num
                // 3).
                copyName = mWorkerEt.getText().toString();
                copyId = workPersonId + "";
                copyAvtars = dataJSON.getString("userAvatar");
                Log.e(TAG, "onSuccess: " + copyName + copyId + copyAvtars);
            } else if (Tag == 20872) {
                ToastUtils.showShortToast(AddOrEditWorkHourActivity.this, jsonObject.getString("msg"));
                Intent intent = new Intent(AddOrEditWorkHourActivity.this, ManHourMainActivity.class);
                intent.putExtra("finish", 1);
                startActivity(intent);
                finish();
            }
        } else {
            // Server rejection for either request; the server's msg is shown in a dialog.
            DialogBox.alert(AddOrEditWorkHourActivity.this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object json, int Tag) {
        // Network failure hides the loading dialog that postData or the detail request left
        // visible.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(AddOrEditWorkHourActivity.this, Config.RequestFailure);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_workerhour_complete://完成
                postData();
                break;
            case R.id.tv_worker_date://选择日期
                new DateDialog(this, R.style.TimeDialogStyle).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String callDate) {
                        mWorkerDateEt.setText(callDate);
                    }
                }).show();
                break;
            case R.id.tv_worker://选择工人
                if (wasAddWorker) {
                    Intent intent = new Intent(this, CheckWorkPersonActivity.class);
                    Bundle bundle = new Bundle();
                    // With no loaded worker the picker gets num 1. Otherwise it gets num 3 plus
                    // the current worker's avatar, id and name.
                    if (copyName.equals("")) {
                        bundle.putInt("num", 1);
                    } else {
                        bundle.putInt("num", 3);
                        bundle.putString("addAvtar", copyAvtars);
                        bundle.putString("addId", copyId);
                        bundle.putString("addName", copyName);
                    }
                    bundle.putInt("id", id);
                    if (wasAddWorker) {
                        bundle.putInt("type", 1);
                    } else {
                        bundle.putInt("type", 2);
                    }
                    intent.putExtra("data", bundle);
                    // The reply is handled in onActivityResult under request code 732, which is
                    // separate from the tag 732 used for network responses.
                    startActivityForResult(intent, 732);
                } else {
                    showHintDialog();
                }
                break;
            case R.id.tv_worker_hour://选择时长
                showTimeSelectDialog();
                break;
            case R.id.tv_material_machine://选择工料机
                Intent intent = new Intent(this, SelectMachineActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_close:
                // tv_close exists only in the hint dialog's layout, so this case runs only after
                // showHintDialog has set alertDialog.
                alertDialog.dismiss();
                break;

        }
    }


    private void postData() {
        // Fields are checked in form order, and the first empty one stops the save with its own
        // toast. The remark field is optional.
        if (mMaterialMachineEt.getText() == null || mMaterialMachineEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工料机不能为空！");
            return;
        }
        if (mWorkerDateEt.getText() == null || mWorkerDateEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "日期不能为空！");
            return;
        }
        if (mWorkerEt.getText() == null || mWorkerEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工人不能为空！");
            return;
        }
        if (mWorkerPriceEt.getText() == null || mWorkerPriceEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "单价不能为空！");
            return;
        }
        if (mWorkerHourEt.getText() == null || mWorkerHourEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工时不能为空！");
            return;
        }
        if (mWorkerAmountEt.getText() == null || mWorkerAmountEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工程量不能为空！");
            return;
        }


        // Ids are sent as strings; an id never set by the detail or a picker goes out as "0".
        map.put("workPersonId", workPersonId + "");
        map.put("workTypeId", workTypeId + "");
        map.put("checkDate", mWorkerDateEt.getText().toString());
        map.put("unitPrice", mWorkerPriceEt.getText().toString());
        map.put("workTime", mWorkerHourEt.getText().toString());
        map.put("amount", mWorkerAmountEt.getText().toString());
        map.put("remark", mWorkerRemarkEt.getText() == null ? "" : mWorkerRemarkEt.getText().toString());
        Log.e(TAG, "postData: " + map + " " + targetId + "　" + id);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        switch (workHourType) {
            case "addworkhour":
                setLoadingDiaLog(true);
                // Adding posts under the id extra; updating posts under targetId, the record being
                // edited.
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=" + workHourType + "&id=" + id, 20872, map, AddOrEditWorkHourActivity.this);
                break;
            case "updateworkhour":
            default:
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=" + workHourType + "&id=" + targetId, 20872, map, AddOrEditWorkHourActivity.this);
                break;
        }
    }


    //暂无工人时的提示框
    private void showHintDialog() {
        // Builds a new dialog each time and keeps it in alertDialog so the close handler in
        // onClick can dismiss it.
        albuilder = new AlertDialog.Builder(AddOrEditWorkHourActivity.this, R.style.DialogStyle);
        alertDialog = albuilder.create();
        final View layout = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_dialog2, null);
        LinearLayout lin2 = (LinearLayout) layout.findViewById(R.id.lin2);
        LinearLayout lin3 = (LinearLayout) layout.findViewById(R.id.lin3);
        TextView close = (TextView) layout.findViewById(R.id.tv_close);
        TextView text1 = (TextView) layout.findViewById(R.id.tv_text1);
        text1.setText("暂无工人，请先添加工人");
        lin2.setVisibility(View.VISIBLE);
        lin3.setVisibility(View.GONE);
        close.setOnClickListener(this);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The custom layout is set after show(), once the AlertDialog has put in its own layout,
        // so it replaces that layout.
        alertDialog.setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10001 carries the chosen worker. Result 100 marks that a worker now exists, so
        // the next tap opens the picker.
        if (requestCode == 732 && resultCode == 10001) {
            // Turns full-width commas into ASCII commas so a multi-name result displays
            // consistently.
            String item = data.getStringExtra("addName").replace("，", ",");
            String addId = data.getStringExtra("addId");
            // A missing or non-numeric addId leaves workPersonId at its previous value, while the
            // name and avatar are still updated.
            try {
                workPersonId = Integer.parseInt(addId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String addAvtar = data.getStringExtra("addAvtar");
            Log.e(TAG, "onActivityResult: " + item + addId + addAvtar);
            mWorkerEt.setText(item);
            mHeadIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(this).displayMyImage(addAvtar, mHeadIv, R.drawable.userhead_portrait);
        } else if (requestCode == 732 && resultCode == 100) {
            wasAddWorker = true;
        }

    }


    //时间选择
    private void showTimeSelectDialog() {
        albuilder = new AlertDialog.Builder(AddOrEditWorkHourActivity.this, R.style.DialogStyle);
        // Kept in timeDialog so the picker's confirm and cancel callbacks can dismiss it.
        timeDialog = albuilder.create();
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();

        final View layout = LayoutInflater.from(this).inflate(R.layout.time_select_layout, null);
        SelectTimePicker mSelectTp = (SelectTimePicker) layout.findViewById(R.id.select_picker);
        mSelectTp.setOnResultListener(new SelectTimePicker.OnResultListener() {
            @Override
            public void onConfirm(int h, int m) {
                String ms;
                String p = h + "";
                // An odd m adds half an hour to h, and an even m adds nothing. For example h=3,
                // m=1 gives "3.5", and h=3, m=2 gives "3".
                if (m % 2 != 0) {
                    ms = p + ".5";

                } else {
                    ms = p;
                }
                // A pure zero clears the field, so postData then rejects it as empty; h=0 with odd
                // m still gives "0.5".
                if (ms.equals("0")) {
                    ms = "";
                }
                mWorkerHourEt.setText(ms);
                timeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                timeDialog.dismiss();
            }
        });
        // As in showHintDialog, the layout is set after show() so it replaces the AlertDialog's
        // default content.
        timeDialog.setContentView(layout);
    }
}
