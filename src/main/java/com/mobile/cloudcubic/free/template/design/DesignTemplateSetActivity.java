/*
 * Renames or deletes a design template and tells the other open screens about the result. The Save
 * action sends the edited name by POST with request code 20872, while the delete button first asks
 * for confirmation and then sends a GET with code 732. onSuccess handles each code on its own.
 * Both successful paths post refresh events on EventBus, and the rename path adds a
 * "TemplateNodeSet" event carrying the new name.
 */
package com.mobile.cloudcubic.free.template.design;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计模板设置
 */
public class DesignTemplateSetActivity extends BaseActivity implements View.OnClickListener {
    private int tempateId;
    private EditText mRoleNameEdit;
    private Button mDeleteTemplateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The key must be "tempateId", the one DesignTemplateNodeActivity puts; without it the id
        // falls back to 0.
        tempateId = getIntent().getIntExtra("tempateId", 0);
        setOperationContent("保存");
        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);
        mDeleteTemplateBtn = (Button) findViewById(R.id.delete_template_btn);
        mDeleteTemplateBtn.setOnClickListener(this);
        mRoleNameEdit.setText(getIntent().getStringExtra("templateTitle"));
        // The field is prefilled with the current title and the cursor is moved to its end, ready
        // for editing.
        Utils.setEditCursorLast(mRoleNameEdit);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templateset_activity);

    }

    @Override
    protected String setTitleString() {
        return "模板设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The Save action posts the field's text as "name". An empty name is not checked here and
        // is left to the server to accept or reject.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("name", mRoleNameEdit.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=edittemplatetype&templateid=" + tempateId, 20872, params, this);
    }

    @Override
    public void onSuccess(String modelName, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(modelName);
            if (jsonObject.getIntValue("status") == 200) {
                // The "templateEdit" and "DesignProgressTemplate" events are for listeners on
                // other screens.
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("DesignProgressTemplate");
                // The template list screen strips the prefix, so renaming to "Kitchen" posts
                // "TemplateNodeSetKitchen" and that screen's title becomes "Kitchen".
                EventBus.getDefault().post("TemplateNodeSet" + mRoleNameEdit.getText().toString());
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
        // Checked separately from the rename reply; a 732 reply only comes from the confirmed
        // delete below.
        if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(modelName);
            if (jsonObject.getIntValue("status") == 200) {
                // The deleted template's list screen is taken off SysApplication's activity stack
                // before the refresh events go out, so the user does not return to a template that
                // no longer exists.
                SysApplication.getInstance().removeActivity(DesignTemplateNodeActivity.class);
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("DesignProgressTemplate");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_template_btn:
                // The delete request is sent only from the confirm button, and
                // setCancelable(false) keeps a touch outside the dialog from skipping the choice.
                new AlertDialog(this)
                        .builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该模板内的所有进度及节点设置将被清除，确定要删除该模板？")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        // The GET passes the template id as "id" and gets request
                                        // code 732, which routes its reply to the delete branch of
                                        // onSuccess.
                                        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=deletetemplate&id=" + tempateId, 732, DesignTemplateSetActivity.this);
                                    }
                                })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
        }
    }
}
