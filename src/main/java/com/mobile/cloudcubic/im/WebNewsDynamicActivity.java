/*
 * Shows a pushed news item in a WebView. onCreate takes the "url" extra, puts the server host in
 * front when it does not start with "http", and loads it. Back steps through the WebView's history
 * before closing the screen.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 推送的新闻动态：在网页中打开推送带来的 "url"（相对地址时接在服务器地址后）。
 */
public class WebNewsDynamicActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_webnewsdynamic_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.news_webview);
        // JavaScript is enabled so that scripted news pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url.startsWith("http") ? url : Utils.getHost() + url);
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object error, int code) {
    }

    @Override
    protected void onBackClick(View view) {
        // Back first returns to the previous page in the WebView, and the screen closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "新闻动态";
    }
}
