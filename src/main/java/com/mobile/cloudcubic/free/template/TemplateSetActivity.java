/*
 * Renames or deletes one template, taking its id and current title from the Intent. The toolbar
 * action posts the edited name with request code 20872, and the delete button, after a
 * confirmation dialog, sends a GET with code 732; onSuccess tells the two replies apart by their
 * codes. On success both paths post string events through EventBus so that screens listening for
 * them can refresh, and the save path also posts the new name appended to "TemplateNodeSet".
 */
package com.mobile.cloudcubic.free.template;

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
 * 描述：模板设置页面
 */

public class TemplateSetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 0 when the extra is missing, in which case both request URLs carry templateid=0.
     */
    private int tempateId;

    private EditText mRoleNameEdit;
    private Button mDeleteTemplateBtn;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templateset_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        tempateId = getIntent().getIntExtra("tempateId",0);
        setOperationContent("保存");
        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);
        mDeleteTemplateBtn = (Button) findViewById(R.id.delete_template_btn);
        mDeleteTemplateBtn.setOnClickListener(this);
        mRoleNameEdit.setText(getIntent().getStringExtra("templateTitle"));
        Utils.setEditCursorLast(mRoleNameEdit);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        //进行保存
        setLoadingDiaLog(true);
        Map<String,Object> map = new HashMap<String,Object>();
        // The name is sent exactly as typed, including an empty string, while the template id
        // travels in the query string rather than the body.
        map.put("name",mRoleNameEdit.getText().toString());
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=edittemplate&templateid="+tempateId,
              20872, map,TemplateSetActivity.this);
    }

    @Override
    protected String setTitleString() { return "模板设置";}

    /**
     * 公共回调方法
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Events are posted before the dialog opens; the third carries the new name after
                // the "TemplateNodeSet" prefix, e.g. "TemplateNodeSetPhase A" for the name "Phase
                // A".
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("ProgressTemplate");
                EventBus.getDefault().post("TemplateNodeSet"+mRoleNameEdit.getText().toString());
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A successful delete also passes TemplateNodeActivity to
                // SysApplication.removeActivity, and posts no rename event because there is no new
                // name.
                SysApplication.getInstance().removeActivity(TemplateNodeActivity.class);
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("ProgressTemplate");
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_template_btn:
                //删除模板
                new AlertDialog(this).builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该模板内的所有进度及节点设置将被清除，确定要删除该模板？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delete request is sent only from the positive button, and
                                // setCancelable(false) keeps the dialog from being dismissed
                                // without choosing a button.
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=deletetemplate&templateid="
                                        + tempateId, 732, TemplateSetActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    // Empty handler, so choosing cancel sends no request.
                    @Override
                    public void onClick(View v) { }
                }).show();
                break;
        }
    }
}
