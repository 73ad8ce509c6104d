/*
 * Loads the SMS rules page in a WebView. onCreate sets the view to fit wide pages and requests the
 * page address from the server. onSuccess loads the "url" taken from the reply's data, and
 * onFailure reports the error and closes the screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 短信规则: the SMS platform's rules page, whose address the server gives.
 */
public class SmsRuleActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        webView = (WebView) findViewById(R.id.webView_web);
        WebSettings webSettings = webView.getSettings();
        // A wide viewport together with overview mode scales the page to fit the screen width when
        // it first loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getsmsrule", 357, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Only a 200 status loads a page; any other status shows the server message and leaves the
        // WebView blank.
        if (json.getIntValue("status") == 200) {
            webView.loadUrl(JSON.parseObject(json.getString("data")).getString("url"));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // A request failure closes the screen, whereas a non-200 reply keeps it open behind its
        // alert.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_rule_activity);
    }

    @Override
    protected String setTitleString() {
        return "短信规则";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
