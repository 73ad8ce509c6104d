/*
 * Screen that fetches the details of the daily red-packet activity (id 18, fixed in the URL) and
 * shows its regulation field as formatted text, or shows the server's msg when the status is not
 * 200.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 每日红包的活动规则：取红包活动（id 18）的详情，显示其中的规则（regulation）。
 */
public class RuleActivity extends BaseActivity {
    private TextView ruleTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_rule_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ruleTx = (TextView) findViewById(R.id.rule_content_tx);
        setLoadingDiaLog(true);
        // This is the only request sent, so onSuccess treats every response as this one without
        // checking the code.
        _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=detail&activeId=18", Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // data is a JSON string nested inside the reply, so it is parsed a second time.
            JSONObject data = JSON.parseObject(json.getString("data"));
            // 规则是转义过的 HTML：第一次还原标记，第二次排版
            ruleTx.setText(Html.fromHtml(Html.fromHtml(data.getString("regulation"), null, null).toString(), null, null));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // The dialog is hidden before the failure is reported, so it does not stay up after a
        // failed load.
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
    protected String setTitleString() {
        return "活动规则";
    }
}
