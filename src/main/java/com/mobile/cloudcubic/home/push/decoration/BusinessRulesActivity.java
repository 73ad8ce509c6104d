/*
 * Shows a fixed remote image of the business rules in a WebView. The image is scaled to fit the
 * screen width, and the screen makes no request of its own, so the success and failure callbacks
 * stay empty.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

//业务规则引入web
public class BusinessRulesActivity extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The WebView exists only after onCreateView has set the layout, which is why it is looked
        // up here.
        webView = (WebView)findViewById(R.id.webView_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true); //按页面宽度缩放显示
        // Together with the wide viewport, this zooms out so the whole image fits the view width.
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl("http://m.rules-host.example/images/businessRegular.png");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_businesrules_main);

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int requestId) {

    }

    @Override
    public void onFailure(Object error, int requestId) {

    }

    @Override
    protected String setTitleString() {
        return "业务规则";
    }
}
