/*
 * Screen for adding or editing a short text entry of at most 30 characters. onCreate reads the
 * typeData and typeId extras. When typeData is nonzero, it also loads the existing entry by id
 * (request code 355) into the edit box. The save action checks the length, then posts the content
 * to the add or edit endpoint with request code 20872. onSuccess either fills the box or
 * broadcasts EventBus strings and shows the server message.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @ Description: 新增常用语
 */
public class AddCommonLanguageActivity extends BaseActivity {

    private EditText identbeizhu_ed;// 编辑框
    private TextView inputNumberTx;// 输入字数限制
    /**
     * typeData 0 means add and any other value means edit; typeId goes out as the type query
     * parameter; id is read only in edit mode.
     */
    private int typeData, typeId, id;
    /**
     * Submission gate: cleared when a save is sent and set back only in onFailure, so repeated
     * taps after sending post nothing more.
     */
    private boolean tFal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeData = getIntent().getIntExtra("typeData", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        setOperationContent("保存");
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        inputNumberTx = (TextView) findViewById(R.id.input_number_tx);
        inputNumberTx.setText("0/" + 30);
        identbeizhu_ed.addTextChangedListener(new EditChangedListener());

        if (typeData == 0) {
            setTitleContent("添加常用语");
        } else {
            setTitleContent("修改常用语");
            id = getIntent().getIntExtra("id", 0);
            setLoadingDiaLog(true);
            // Request code 355 routes the response in onSuccess to filling the edit box with the
            // entry's name field.
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=detail&id=" + id, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity_addcommonlanguage_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The length is enforced here at save time, so 31 characters shows the limit toast and
        // nothing is posted.
        if (identbeizhu_ed.getText().length() > 30) {
            ToastUtils.showShortToast(this, "您输入的字数已经超过30限制！");
        } else if (identbeizhu_ed.getText().length() == 0) {
            ToastUtils.showShortToast(this, "请输入跟进常用语");
        } else {
            if (tFal) {
                tFal = false;
                String remarks = identbeizhu_ed.getText().toString();
                Map<String, String> parm = new HashMap<>();
                parm.put("content", remarks);
                setLoadingDiaLog(true);
                setOperationContent("数据提交中");
                // Both branches use request code 20872; only the URL differs, with the edit form
                // adding the entry id.
                if (typeData == 0) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=addreplytemplate&type=" + typeId, 20872, parm, this);
                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=edit&id=" + id + "&type=" + typeId, 20872, parm, this);
                }
            }
        }
    }

    class EditChangedListener implements TextWatcher {
        private CharSequence temp = "";// 监听前的文本

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the live length, so 31 characters reads "31/30".
            inputNumberTx.setText(s.length() + "/30");
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Compares the text captured in beforeTextChanged; any exception from this check
                // is swallowed.
                if (temp.length() > 30) {
                    ToastUtils.showShortToast(AddCommonLanguageActivity.this, "您输入的字数已经超过30限制！");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSuccess(String resultCall, int what) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(resultCall);
        // Every code other than 355 is treated as a save response, and its status is not checked
        // before broadcasting.
        if (what == 355) {
            if (json.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(json.getString("data"));
                identbeizhu_ed.setText(data.getString("name"));
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else {
            // Choose and Follow are posted only when typeData is exactly 1, while "More" is posted
            // after every save response.
            EventBus.getDefault().post("More");
            if (typeData == 1) {
                EventBus.getDefault().post("Choose");
                EventBus.getDefault().post("Follow");
            }
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object resultCall, int what) {
        // Reopens the gate so the user can retry the save after a failed request.
        tFal = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, resultCall);
    }
}
