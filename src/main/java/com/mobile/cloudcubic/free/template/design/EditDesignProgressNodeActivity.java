/*
 * Loads, edits and deletes a single design progress node. onCreate requests the node's details
 * with code 357, and onSuccess fills the name, days, remark, two paired choices and a switch. The
 * paired choices act like radio buttons: tapping one swaps the dot icons and sets status or
 * fileStatus to 0 or 1, and the switch sets isOpen. Save and delete both use request code 20872,
 * so either reply posts "TemplateNode", which makes the template's node list reload.
 */
package com.mobile.cloudcubic.free.template.design;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑设计进度节点
 */
public class EditDesignProgressNodeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch mOpenMeasureSw;
    private EditText inputContact;
    private EditText inputTemplateName;
    private EditText inputProgressName;
    private EditText inputProgressTime;
    private int nodeid;
    private TextView mSubmitNode;
    private Button mContractSaveBtn;
    /**
     * Guards against sending the same save twice while a reply is pending; it is reset on any
     * reply to code 20872 and on any failure.
     */
    private boolean isSubmit;
    private LinearLayout passLl;
    private LinearLayout noPassLl;
    private View passView;
    private View noPassView;
    /**
     * 0 means the first choice in the time pair is selected and 1 the second. It is sent to the
     * server as "timetype".
     */
    private int status = 0;
    private LinearLayout passfileLl;
    private LinearLayout noPassfileLl;
    private View passfileView;
    private View noPassfileView;
    /**
     * The same 0/1 selection for the file pair, sent as "isdwg".
     */
    private int fileStatus;
    /**
     * Mirrors the switch, 1 on and 0 off; sent as "isworkflow".
     */
    private int isOpen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        nodeid = getIntent().getIntExtra("nodeid", 0);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passfileLl = (LinearLayout) findViewById(R.id.pass_added_file_up);
        noPassfileLl = (LinearLayout) findViewById(R.id.no_pass_added_file_up);
        passfileView = findViewById(R.id.pass1_view);
        noPassfileView = findViewById(R.id.no_pass1_view);
        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_progresscontent);
        inputTemplateName = (EditText) findViewById(R.id.template_name);
        // The template name is shown but cannot take focus, so it cannot be edited here.
        inputTemplateName.setFocusable(false);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);
        mSubmitNode = (TextView) findViewById(R.id.saveandnode_btn);
        // The shared layout's secondary button is reused as the delete button, and the
        // save-and-add button is hidden below.
        mSubmitNode.setText("删除进度节点");
        mSubmitNode.setOnClickListener(this);
        mContractSaveBtn = (Button) findViewById(R.id.saveandadd_btn);
        mContractSaveBtn.setVisibility(View.GONE);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        passfileLl.setOnClickListener(this);
        noPassfileLl.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Fields stay empty until the 357 reply fills them.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=nodedetail&nodeid=" + nodeid, 357, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case sets one icon to selected and its partner to normal, so only one of each
            // pair is ever marked.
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
            case R.id.pass_added_file_up:
                passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                fileStatus = 0;
                break;
            case R.id.no_pass_added_file_up:
                passfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassfileView.setBackgroundResource(R.mipmap.icon_dot_selector);

                fileStatus = 1;
                break;
            // Delete asks for confirmation first. Its request reuses code 20872, so its reply goes
            // through the same branch as a save.
            case R.id.saveandnode_btn:
                new AlertDialog(this)
                        .builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该进度节点的设置将从模版内被清除，确定要删除该进度？")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=deletenode&id=" + nodeid, 20872, EditDesignProgressNodeActivity.this);
                                    }
                                })
                        .setNegativeButton("取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();

                break;
        }
    }


    @Override
    public void onSuccess(String modelName, int requestCode) {
        setLoadingDiaLog(false);
        // This branch serves both save and delete. On success it posts "TemplateNode", and the
        // template list screen reloads in reply.
        if (requestCode == 20872) {
            // Reset before the status check so that a rejected save can be sent again.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(modelName);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("TemplateNode");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        } else if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(modelName);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                inputTemplateName.setText(data.getString("templateName"));
                inputProgressName.setText(data.getString("name"));
                inputProgressTime.setText(data.getString("day"));
                // A missing key reads as 0 through getIntValue, so the first choice of each pair
                // and an off switch are the defaults.
                status = data.getIntValue("timetype");
                if (status == 0) {
                    passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                } else {
                    passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                }
                fileStatus = data.getIntValue("isDwg");
                if (fileStatus == 0) {
                    passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                } else {
                    passfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                }
                // isOpen is set here directly because setChecked calls onCheckedChanged only when
                // the state actually changes. When the state does change, the listener sets the
                // same value again.
                isOpen = data.getIntValue("isWorkFlow");
                if (isOpen == 0) {
                    mOpenMeasureSw.setChecked(false);
                } else {
                    mOpenMeasureSw.setChecked(true);
                }
                inputContact.setText(data.getString("remark"));
            } else {
                // A failed load shows the server's msg through alertFins rather than the plain
                // alert used for save errors.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Cleared on any failure so Save can be pressed again.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_design_createdtemplateprogress_activity);

    }

    @Override
    protected String setTitleString() {
        return "编辑设计进度节点";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The Save action in the title bar goes through setSubmit's checks.
        setSubmit();

    }

    private void setSubmit() {
        // The name and the days must be non-empty. Only emptiness is checked, so the days text is
        // sent as typed.
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
        } else if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
        } else {
            // Ignores repeat presses until the pending reply or failure clears isSubmit.
            if (!isSubmit) {
                isSubmit = true;
                setLoadingDiaLog(true);
                Map<String, String> params;
                params = new HashMap<>();
                params.put("name", inputProgressName.getText().toString());
                params.put("time", inputProgressTime.getText().toString());
                // The ints are sent as strings. For example, the second time choice, the first
                // file choice and the switch on give timetype "1", isdwg "0" and isworkflow "1".
                params.put("timetype", "" + status);
                params.put("isdwg", "" + fileStatus);
                params.put("isworkflow", "" + isOpen);
                params.put("remark", inputContact.getText().toString());
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=edittemplate&id=" + nodeid, 20872, params, this);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps isOpen in step with the switch, so setSubmit can send it without reading the view.
        if (isChecked) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
    }
}
