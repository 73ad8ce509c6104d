/*
 * Collects a company name and posts it to the company create endpoint. The "提交" action trims and
 * checks the name, then sends it with request code 20872. On status 200 it broadcasts to
 * "Organization" and shows the server message with alertFins; any other status shows the message
 * in a plain alert.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建企业: 填写企业名称提交, 成功后通知组织中心刷新
 */
public class CreateCompanyActivity extends BaseActivity {
    private EditText companyNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        companyNameEdit = (EditText) findViewById(R.id.company_name_edit);
    }

    @Override
    protected void onIntentClick(View v) {
        // Trimmed first, so input made only of spaces counts as empty and is rejected before any
        // request.
        String name = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入企业名称");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=create", 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The broadcast goes out before the dialog is shown.
            BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
            DialogBox.alertFins(this, json.getString("msg"));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_createcompany_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "创建企业";
    }
}
