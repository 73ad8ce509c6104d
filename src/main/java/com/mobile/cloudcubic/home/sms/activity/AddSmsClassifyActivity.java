/*
 * Lets the user create a new SMS category or rename an existing one, using a single name field and
 * a submit button. The "content" extra chooses the mode, both when the screen is built and when
 * the request is sent. If it is non-empty, the screen opens in edit mode with the name prefilled
 * and submits to upsmscategory with the "id" extra as categoryId; otherwise it submits to
 * addsmscategory. The server reply closes the loading dialog. A status of 200 posts the string
 * "357" on the default EventBus and shows the message through alertFins; any other status shows it
 * as a plain alert.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

/**
 * 添加短信分类
 */
public class AddSmsClassifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEt;
    private TextView submitTv;
    /**
     * The existing category name from the intent; null or empty means create mode, any other value
     * means edit mode, and both initView and onClick test it the same way.
     */
    private String content;//内容
    /**
     * The category id from the "id" extra; it is sent only in edit mode, as categoryId.
     */
    private String stringId = "";

    @Override
    protected String setTitleString() {
        return "新增短信分类";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_add_classify);
        content = getIntent().getStringExtra("content");
        stringId = getIntent().getStringExtra("id");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * This reads content, so it depends on onCreateView having stored the intent extras first.
     */
    private void initView() {
        nameEt = this.findViewById(R.id.et_name);
        submitTv = this.findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        if (TextUtils.isEmpty(content)) {
            setTitleContent("新增短信分类");
        } else {
            nameEt.setText(content);
            // Moves the cursor to the end of the prefilled name; for a two-character name the
            // selection index is 2.
            nameEt.setSelection(content.length());
            setTitleContent("编辑短信分类");
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // Only status 200 counts as success; the EventBus post lets other screens that subscribe
        // to this string react to the change.
        if (object.getIntValue("status") == 200) {
            EventBus.getDefault().post("357");
            DialogBox.alertFins(this, object.getString("msg"));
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
            case R.id.tv_submit://提交
                String name = nameEt.getText().toString();
                // An empty name only shows a toast, so no request is made and no loading dialog
                // appears.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(this, "短信分类名字不能为空");
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("catagoryname", name);
                    // The loading dialog shown here is hidden again in both onSuccess and
                    // onFailure.
                    setLoadingDiaLog(true);
                    if (TextUtils.isEmpty(content)) {
                        _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=addsmscategory", 20872, param, this);
                    } else {
                        param.put("categoryId", "" + stringId);
                        _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=upsmscategory", 20872, param, this);
                    }
                }
                break;
            default:
                break;
        }
    }

}
