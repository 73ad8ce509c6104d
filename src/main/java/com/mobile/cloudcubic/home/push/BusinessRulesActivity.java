/*
 * Fetches the address of a business-rules page from the server and shows it in a WebView. onCreate
 * prepares the WebView, shows the loading dialog and sends GET request 357. onSuccess loads the
 * returned url when status is 200 and otherwise shows the server message. onFailure reports the
 * error and closes the screen.
 */
package com.mobile.cloudcubic.home.push;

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
  * 描述: 业务规则界面
 */
public class BusinessRulesActivity extends BaseActivity{

    private WebView webView;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_businesrules_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        webView=(WebView)findViewById(R.id.webView_web);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode zooms the page out so its full width fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=wltcroleimg", 357, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int requestNumber) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The "data" field is parsed again as its own JSON object, and only its "url" entry is
            // used.
            JSONObject obj = JSON.parseObject(json.getString("data"));
            webView.loadUrl(obj.getString("url"));
        }else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestNumber) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        // The screen closes on failure instead of staying on an empty WebView.
        finish();
    }

    @Override
    protected String setTitleString() {
        return "业务规则";
    }
}
