package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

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

/**
 * Creates one design progress record for the project; the form is the one EditDesignProgressActivity
 * edits. The title action saves a draft (submittype 0), the bottom button saves and submits (1).
 */
public class CreatedDesignProgressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private int projectId;
    private EditText inputProgressName, inputContact, inputProgressTime;
    private View passView, noPassView;
    /**
     * 0 means the pass option and 1 means the no-pass option. The value is sent as timetype.
     */
    private int status = 0;
    private boolean isSubmit;
    private int mFlowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        projectId = getIntent().getIntExtra("projectId", 0);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.contractsave_btn).setOnClickListener(this);
        Switch openFlow = (Switch) findViewById(R.id.createmeasure_sw);
        openFlow.setOnCheckedChangeListener(this);
        // The approval switch is offered only when the company uses flow approval (choiseFlow 1).
        openFlow.setVisibility(getIntent().getIntExtra("choiseFlow", 0) == 1 ? View.VISIBLE : View.GONE);
        inputContact = (EditText) findViewById(R.id.input_progresscontent);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up:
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
                save(1);
                break;
        }
    }

    private void save(int submitType) {
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
            return;
        }
        if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
            return;
        }
        if (!isSubmit) {
            isSubmit = true;
            setOperationContent("数据提交中");
            Map<String, String> keyguser = new HashMap<>();
            keyguser.put("name", inputProgressName.getText().toString());
            keyguser.put("time", inputProgressTime.getText().toString());
            keyguser.put("timetype", "" + status);
            keyguser.put("isworkflow", "" + mFlowId);
            keyguser.put("remark", inputContact.getText().toString());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=add&projectid=" + projectId + "&submittype=" + submitType, 20872, keyguser, this);
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        if (id == 20872) {
            isSubmit = false;
            setOperationContent("保存");
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProgressDetails");
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object msg, int id) {
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg);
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
        save(0);
    }

    @Override
    protected String setTitleString() {
        return "创建设计进度";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mFlowId = isChecked ? 1 : 0;
    }
}
