/*
 * Builds a new SMS template from a category, a name and a body, then posts it to addsmstemplate.
 * The category is picked on SmsClassifyActivity and comes back as an SmsType event, which is why
 * the screen registers with EventBus in onCreate and unregisters in onDestroy. A TextWatcher keeps
 * a live character count of the body. The two save buttons both call save(), and each one first
 * stores its submitType so onSuccess knows whether to close the screen or clear the form for
 * another template. After every successful save, a sticky SmsSelect with tpye 5 and page 1 is
 * posted.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

public class AddTemplateActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout smsClassifyRela;
    private TextView classifyTv;//短信分类
    private EditText templeteNameEt;//模板名称
    private EditText smsContentEt;//短信内容
    private TextView smsLengthTv;
    /**
     * Set by the text watcher to true when the body is longer than 70 characters.
     */
    private boolean overLength;//是否超过长度
    private TextView saveTv;
    private TextView saveGoTv;
    /**
     * Sent as "typeid" with every save; it stays 2 in this class.
     */
    private int typeid = 2;
    /**
     * Must be set before save() is called, because onSuccess reads it when the reply arrives.
     */
    private int submitType;//0；保存  1;保存并继续
    /**
     * Filled only by onEventMainThread; while it is null or empty, save() refuses to submit.
     */
    private String selectId;
    private String selectName;


    @Override
    protected String setTitleString() {
        return "新增短信模板";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_add_template);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setBackImage(0);
        // Registering here lets the SmsType posted from the category screen reach
        // onEventMainThread while this screen is alive.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        smsClassifyRela = this.findViewById(R.id.rela_sms_classify);
        classifyTv = this.findViewById(R.id.tv_classify);
        saveTv = this.findViewById(R.id.tv_save);
        saveGoTv = this.findViewById(R.id.tv_save_go);
        smsLengthTv = this.findViewById(R.id.tv_sms_length);
        templeteNameEt = this.findViewById(R.id.et_template_name);
        smsContentEt = this.findViewById(R.id.et_sms_content);
        smsContentEt = this.findViewById(R.id.et_sms_content);
        smsClassifyRela.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        saveGoTv.setOnClickListener(this);
        smsContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the body length and colours it by the 70-character limit. A 71-character body
            // sets overLength true and uses wuse49, a 70-character body sets it false and uses
            // buleSky, and an empty body shows "0" in wuse40.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    smsLengthTv.setText(s.length() + "");
                    if (s.toString().length() > 70) {
                        overLength = true;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.wuse49));
                    } else {
                        overLength = false;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.buleSky));
                    }
                } else {
                    smsLengthTv.setText("0");
                    smsLengthTv.setTextColor(getResources().getColor(R.color.wuse40));
                }
            }
        });
    }

    /**
     * Receives the category chosen on SmsClassifyActivity; EventBus calls methods with this name
     * on the main thread, so the TextView can be updated directly.
     */
    public void onEventMainThread(SmsType smsType) {
        selectId = smsType.stringId;
        selectName = smsType.name;
        classifyTv.setText(selectName);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            ToastUtils.showShortToast(this, object.getString("msg"));
            switch (submitType) {
                // Plain save closes the screen once the server accepts the template.
                case 0:
                    finish();
                    break;
                // "Save and continue" clears the category id and all fields, so the next template
                // needs a new category choice. Clearing the body also fires the watcher, which
                // resets the counter to "0".
                case 1:
                    selectId = "";
                    classifyTv.setText("");
                    templeteNameEt.setText("");
                    smsContentEt.setText("");
                    break;
            }
            // This runs after either branch, including after finish(), which does not stop the
            // method. Because the event is sticky, a subscriber that registers later still
            // receives it.
            SmsSelect smsSelect = new SmsSelect();
            smsSelect.tpye = 5;
            smsSelect.page = 1;
            EventBus.getDefault().postSticky(smsSelect);
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_sms_classify://短信分类
                Intent intent = new Intent(this, SmsClassifyActivity.class);
                // Opens the category list with type 1; the chosen category returns through
                // onEventMainThread, not as an activity result.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_save://保存
                submitType = 0;
                save();

                break;
            case R.id.tv_save_go://保存并继续
                submitType = 1;
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // The checks run in order: category, then name, then body. The first one that fails shows
        // a toast and no request is sent.
        if (TextUtils.isEmpty(selectId)) {
            ToastUtils.showShortToast(this, "请选择短信分类！");
        } else if (templeteNameEt.getText() == null || templeteNameEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "请输入模板名称！");
        } else if (smsContentEt.getText() == null || smsContentEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "短信内容不能为空！");
        } else {
            setLoadingDiaLog(true);
            HashMap<String, String> param = new HashMap<>();
            param.put("categoryid", "" + selectId);
            param.put("tempname", templeteNameEt.getText().toString());
            param.put("content", smsContentEt.getText().toString());
            param.put("typeid", "" + typeid);
            // The reply comes back to onSuccess above, which hides the loading dialog set just
            // before.
            _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=addsmstemplate", 20872, param, this);
        }
    }
}
