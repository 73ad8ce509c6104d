/*
 * Creates a role from a single name field. The save action trims the name, refuses empty input and
 * posts it. A 200 reply posts two string events on the event bus, RoleAuthorize and
 * CheckRoleAuthorize, before showing the server message.
 */
package com.mobile.cloudcubic.free.roles;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加角色: 填写角色名称提交, 成功后通知角色列表刷新
 */
public class AddRolesActivity extends BaseActivity {
    private EditText roleNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        roleNameEdit = (EditText) findViewById(R.id.role_name_edit);
    }

    @Override
    protected void onIntentClick(View v) {
        // Trimming first means a name of only spaces counts as empty and is never sent.
        String name = roleNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入角色名称");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=addrole", 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // onSuccess does not check requestCode, since this screen sends only the 20872 request.
        if (json.getIntValue("status") == 200) {
            // Each string is a separate event, so subscribers listening for either value are
            // notified.
            EventBus.getDefault().post("RoleAuthorize");
            EventBus.getDefault().post("CheckRoleAuthorize");
            DialogBox.alertFins(this, json.getString("msg"));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // The loading dialog is closed on failure too, so the user can try saving again.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_addroles_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "添加角色";
    }
}
