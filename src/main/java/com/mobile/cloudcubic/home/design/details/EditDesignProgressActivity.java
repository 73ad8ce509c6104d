/*
 * Creates or edits one design progress entry: its name, expected time, remark, a pass/no-pass time
 * type and an approval-flow value. When the intent carries a cspId, a detail GET tagged 355 fills
 * the fields. Saving posts the form under tag 20872, with action add when cspId is 0 and edit
 * otherwise. status is set by two tappable option rows, and mFlowId by the approval switch or by a
 * process-picker result. isSubmit keeps a second save from starting until the save reply or a
 * failure arrives.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EditDesignProgressActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    /**
     * A cspId of 0 means a new entry: nothing is loaded, and the save URL uses action=add with
     * id=0.
     */
    private int projectId,cspId;
    private EditText inputProgressName,inputContact,inputProgressTime;
    private TextView checkProcess;
    private Button mContractSaveBtn;
    private Switch mOpenMeasureSw;
    private LinearLayout passLl,noPassLl;
    private View passView,noPassView;
    /**
     * Sent as timetype: 0 after tapping the pass row, 1 after tapping the no-pass row. It starts
     * at 0, matching pass.
     */
    private int status = 0;

    private int isSubmitType;
    private boolean isSubmit;
    /**
     * Sent as the approval value. The switch sets it to 1 or 0, and a process-picker result sets
     * it to the chosen process id.
     */
    private int mFlowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");

        projectId = getIntent().getIntExtra("projectId",0);
        cspId = getIntent().getIntExtra("cspId",0);

        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);

        //打开审批
        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_progresscontent);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);
        checkProcess = (TextView) findViewById(R.id.check_process);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        // With this button hidden, the title-bar action handled in onIntentClick is the visible
        // way to save.
        mContractSaveBtn.setVisibility(View.GONE);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        // A new record (no cspId, CreatedDesignProgressActivity) has no detail to load.
        if (cspId == 0) return;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id="+cspId,355,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pass_added_follow_up:
                // The two dot icons are swapped so only the tapped option shows as selected.
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                status = 0;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                break;
            case R.id.contractsave_btn:
                if (inputProgressName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "进度 名称不能为空!");
                    return;
                }
                if (inputProgressTime.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
                    return;
                }
                // Type 1 marks this button path; onIntentClick sends 0 and otherwise builds a
                // near-identical request.
                isSubmitType = 1;
                if (!isSubmit) {
                    isSubmit = true;
                    setOperationContent("数据提交中");
                    Map<String,String> keyguser = new HashMap<>();
                    keyguser.put("name",inputProgressName.getText().toString());
                    keyguser.put("time",inputProgressTime.getText().toString());
                    keyguser.put("timetype","" +status);
                    keyguser.put("workflowid","" +mFlowId);
                    keyguser.put("remark",inputContact.getText().toString());
                    setLoadingDiaLog(true);
                    // Example: cspId 0 gives action=add&id=0, and cspId 12 gives
                    // action=edit&id=12.
                    _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action="+(cspId == 0 ? "add" : "edit")+"&id="+cspId+"&projectid="+projectId+"&submittype="+isSubmitType,20872,keyguser,this);
                }
                break;
        }
    }


    @Override
    public void onSuccess(String result, int id) {
        // The loading dialog is closed before branching, so both the detail reply and the save
        // reply dismiss it.
        setLoadingDiaLog(false);
        if (id == 355){
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject jsonobject = JSON.parseObject(json.getString("data"));
                inputProgressName.setText(jsonobject.getString("name"));
                inputProgressTime.setText(jsonobject.getString("predictDate"));
                inputContact.setText(jsonobject.getString("remark"));
                // The loaded timeType is kept in status and is what gets posted, unless the user
                // taps one of the option rows.
                status = jsonobject.getIntValue("timeType");
            } else {
                DialogBox.alertFins(this,json.getString("msg"));
            }
        }else if (id == 20872) {
            isSubmit = false;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200){
                // On success, listeners are told through EventBus and a broadcast, and alertFins
                // shows the message. Otherwise a plain alert keeps the form open.
                EventBus.getDefault().post("ProgressDetails");
                BRConstants.sendBroadcastActivity(this,new String[]{"ProgressFragmentReceiver"},true);
                DialogBox.alertFins(this,json.getString("msg"));
            }else {
                DialogBox.alert(this,json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object msg, int id) {
        // Resetting isSubmit lets the user try the save again after any failed request.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (id == 20840) ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        else Config.setRequestFailure(this,msg);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createddesignprogress_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
            return;
        }
        if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
            return;
        }
        // The title-bar save sends submittype 0 and uses the same required-field checks as the
        // hidden button.
        isSubmitType = 0;
        if (!isSubmit) {
            isSubmit = true;
            setOperationContent("数据提交中");
            Map<String,String> keyguser = new HashMap<>();
            keyguser.put("name",inputProgressName.getText().toString());
            keyguser.put("time",inputProgressTime.getText().toString());
            keyguser.put("timetype","" +status);
            keyguser.put("isworkflow","" +mFlowId);
            keyguser.put("remark",inputContact.getText().toString());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action="+(cspId == 0 ? "add" : "edit")+"&id="+cspId+"&projectid="+projectId+"&submittype="+isSubmitType,20872,keyguser,this);
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑设计进度";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 291://选择审批流程
                // Only result code 293 is accepted. If processId is absent, mFlowId becomes 0, and
                // the chosen name is shown in checkProcess.
                if (resultCode == 293){
                    mFlowId = data.getIntExtra("processId",0);
                    checkProcess.setText(data.getStringExtra("name"));
                }break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the switch replaces any process id chosen earlier with 1 or 0.
        if (isChecked) mFlowId = 1;
        else mFlowId = 0;
    }
}
