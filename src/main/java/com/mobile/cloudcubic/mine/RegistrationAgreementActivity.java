/*
 * Shows a registration agreement page whose title comes from the launching intent and whose HTML
 * body is fetched from the server. The request carries a typemodel parameter only for pack types
 * other than 0. The reply's Base64 content is decoded and loaded into the WebView.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 注册协议详情页面
 */
public class RegistrationAgreementActivity extends BaseActivity {
    private String title;
    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needs a data bundle holding title; getBundleExtra returns null without one, and the
        // getString call would then throw.
        Bundle bundle= this.getIntent().getBundleExtra("data");
        title=bundle.getString("title");
        webView=(WebView) findViewById(R.id.webView_web);
        setTitleContent(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置排版
        // An initial scale of 300 shows the page at 300 percent when it first loads.
        webView.setInitialScale(300); // 设置默认比例
        setLoadingDiaLog(true); // 打开showDialog
        if(ProjectDisUtils.getAppPackType() == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/users/regprotocol.ashx", 355, this);
        }else {
            _Volley().volleyRequest_GET("/mobileHandle/users/regprotocol.ashx?typemodel=" + ProjectDisUtils.getPackDifferenceUrl().replace("://", "").replace("cloudcubicee", "ZQXS"), 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_registration_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);// 关闭showDialog
        JSONObject object= Utils.jsonIsTrue(result);
        // The request code is not checked, since this screen makes only the one request.
        if(object.getIntValue("status")==200){
           JSONObject jsonObject=JSON.parseObject(object.getString("data"));
            // content holds Base64 text; the decoded bytes become a String in the platform default
            // charset before loading.
            String html=new String (Base64.decode(jsonObject.getString("content").getBytes(),Base64.DEFAULT));
            // Loaded as UTF-8 text/html with no base URL and no history URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8",null);
        }else{
            DialogBox.alert(RegistrationAgreementActivity.this,"程序异常，请联系客服");
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);// 关闭showDialog
        Config.setRequestFailure(RegistrationAgreementActivity.this,error);
    }
}
