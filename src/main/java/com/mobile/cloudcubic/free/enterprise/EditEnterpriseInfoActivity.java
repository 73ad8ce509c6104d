/*
 * Lets the user edit one field of a company record (short name, full name or phone), chosen by the
 * "typeId" extra, and saves it to the server. onCreate labels the screen, sets input limits for
 * that field and preloads the current text from the "content" extra. The save action,
 * onIntentClick, checks for empty input and sends a POST tagged with request code 20872. onSuccess
 * matches that code, posts the "EditEnterprise" event on success and shows the server's message.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * name：修改注册企业信息
 */
public class EditEnterpriseInfoActivity extends BaseActivity {
    private TextView mRoleName;
    private EditText mRoleNameEdit;
    private int typeId;  //Int（1公司简称 2公司名称 3公司电话）
    /**
     * Company id from the "id" extra (0 when absent), appended to the update URL.
     */
    private int mCompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCompanyId = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        setOperationContent("保存");
        mRoleName = findViewById(R.id.role_name);
        mRoleNameEdit = findViewById(R.id.role_name_edit);
        // Only types 1 and 3 restrict input: the short name is capped at 5 characters, and the
        // phone is limited to digits and 12 characters. Type 2 has no filter.
        if (typeId == 1) {
            mRoleName.setText("公司简称");
            setTitleContent("公司简称");
            mRoleNameEdit.setHint("必填(最多5个字哦)");
            mRoleNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else if (typeId == 2) {
            mRoleName.setText("公司名称");
            setTitleContent("公司名称");
        } else if (typeId == 3) {
            mRoleName.setText("公司电话");
            setTitleContent("公司电话");
            mRoleNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            mRoleNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }
        // Runs after the filters are installed, and a LengthFilter also applies to setText, so a
        // longer preloaded value is cut: a 7-character short name shows only its first 5.
        mRoleNameEdit.setText(getIntent().getStringExtra("content"));
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_editenterpriseinfo_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only emptiness is checked; any other content, including plain spaces, is sent as typed.
        if (mRoleNameEdit.getText().length() == 0) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
            return;
        }
        // Each field is sent as "value|" plus the text, under a key chosen by the type. For any
        // other typeId the map stays empty but the request is still sent.
        Map<String, String> postDatasList = new HashMap<>();
        if (typeId == 1) {
            postDatasList.put("companySignature", "value|" + mRoleNameEdit.getText().toString());
        } else if (typeId == 2) {
            postDatasList.put("name", "value|" + mRoleNameEdit.getText().toString());
        } else if (typeId == 3) {
            postDatasList.put("tel", "value|" + mRoleNameEdit.getText().toString());
        }
        setLoadingDiaLog(true);
        // 20872 is the request code onSuccess checks to recognise this reply.
        _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=updatecompany&id=" + mCompanyId, 20872, postDatasList, this);
    }


    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Success posts the event and uses alertFins; any other status uses plain alert. Both
            // show the server's "msg".
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("EditEnterprise");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }
}
