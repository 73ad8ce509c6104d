/*
 * Shows one SMS template, fetched by the "id" intent extra, and lets the user delete it or edit
 * its content. The first request loads the details under flag 732. Delete and update both use flag
 * 20872, and editType records which of the two was sent so onSuccess can respond correctly. After
 * either succeeds, a sticky SmsSelect with tpye 5 and page 1 is posted over EventBus before the
 * screen closes or goes back to read-only.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

public class TemplateDetailActitvity extends BaseActivity implements View.OnClickListener {
    private TextView resultTv, timeTv, typeNameTv, classifyTv, textLengthTv, deleteTv, editTv;
    private EditText smscontentEt;
    private LinearLayout editLine;
    /**
     * The load response overwrites id and fills categoryid and tempname; the update request sends
     * all three back unchanged.
     */
    private String categoryid, id, tempname;
    /**
     * page comes from the intent and defaults to 1; editType is 0 for delete and 1 for edit, set
     * on each click before the request goes out.
     */
    private int page, editType;
    /**
     * True when the edit button will start editing; false while the content is open for editing
     * and the next click saves.
     */
    private boolean isEdit = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_template_detail);
        id = getIntent().getStringExtra("id");
        page = getIntent().getIntExtra("page", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        resultTv = (TextView) findViewById(R.id.tv_result);
        timeTv = (TextView) findViewById(R.id.tv_time);
        typeNameTv = (TextView) findViewById(R.id.tv_type_name);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        textLengthTv = (TextView) findViewById(R.id.tv_text_length);
        smscontentEt = (EditText) findViewById(R.id.et_sms_content);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        editTv = (TextView) findViewById(R.id.tv_edit);
        editLine = (LinearLayout) findViewById(R.id.line_edit);
        deleteTv.setOnClickListener(this);
        editTv.setOnClickListener(this);

        // On page 0 the delete/edit row is hidden, so the template can only be viewed.
        if (page == 0) {
            editLine.setVisibility(View.GONE);
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=getsmstemplatedetail&templateId="
                + id, 732, this);
    }

    @Override
    protected String setTitleString() {
        return "短信模板详情";
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server message for any flag, and none of the fields
        // below change.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (flag == 732) {
            JSONObject object = jsonObject.getJSONObject("data");
            id = object.getString("id");
            resultTv.setText(object.getString("title"));
            smscontentEt.setText(object.getString("content"));
            classifyTv.setText(object.getString("name"));
            typeNameTv.setText(object.getString("temptypestr"));
            timeTv.setText(object.getString("createtime"));
            textLengthTv.setText(object.getString("fontcount"));
            categoryid = object.getString("categoryid");
            tempname = object.getString("name");
        } else if (flag == 20872) {
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            SmsSelect select = new SmsSelect();
            select.tpye = 5;
            // Page is fixed at 1 here, whatever page this screen was opened from.
            select.page = 1;
            EventBus.getDefault().postSticky(select);
            switch (editType) {
                case 0:
                    finish();
                    break;
                case 1:
                    isEdit = true;
                    editTv.setText("修改");
                    smscontentEt.setEnabled(false);
                    break;
            }
        }

    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                editType = 0;
                setLoadingDiaLog(true);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("templateId", id);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=delesmstemplate"
                        , 20872, hashMap, this);
                break;
            case R.id.tv_edit:
                editType = 1;
                // The first click enables the field, puts the cursor at the end of the text and
                // asks for the soft keyboard; the second click saves through editTemplete.
                if (isEdit) {
                    isEdit = false;
                    editTv.setText("完成");
                    if (smscontentEt.getText() != null) {
                        smscontentEt.setSelection(smscontentEt.getText().toString().length());
                    }
                    smscontentEt.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager) smscontentEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(smscontentEt, 0);
                } else {
                    editTemplete();
                }
                break;
        }
    }

    private void editTemplete() {
        // Blank content is refused with a toast and no request is sent, so edit mode stays on and
        // the user can try again.
        if (smscontentEt.getText() == null || TextUtils.isEmpty(smscontentEt.getText().toString())) {
            ToastUtils.showShortToast(this, "模板内容不能为空！");
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("templateId", id);
            hashMap.put("tempname", tempname);
            hashMap.put("categoryid", "" + categoryid);
            hashMap.put("content", smscontentEt.getText().toString());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updatemsgtemplate"
                    , 20872, hashMap, this);
        }
    }
}
