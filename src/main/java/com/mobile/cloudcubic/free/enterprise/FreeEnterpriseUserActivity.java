/*
 * Shows the trial or VIP rights detail page, chosen by the "isVip" extra, as a server-hosted image
 * in a WebView. It has buttons to share a link to the company page or call support. The companyId
 * extra only feeds the share link. No request is sent from here; onSuccess and onFailure only hide
 * the loading dialog, and onFailure also reports the error.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

/**
 * name:免费企业用户 -- 企业用户权益 -- 体验版详细内容 / VIP版详细内容
 */
public class FreeEnterpriseUserActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private Button mlearnShareBtn;
    private LinearLayout mlearnMoreLinear;
    private int companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        companyId = getIntent().getIntExtra("companyId", 0);
        webView = findViewById(R.id.webView_web);
        mlearnShareBtn = findViewById(R.id.learn_share_btn);
        mlearnMoreLinear = findViewById(R.id.learn_more_linear);
        mlearnShareBtn.setOnClickListener(this);
        mlearnMoreLinear.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        // Wide viewport plus overview mode zooms the page out so the loaded image fits the
        // WebView's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // An isVip of 0, or a missing extra, loads base.png under the host; any other value loads
        // vip.png.
        if (getIntent().getIntExtra("isVip", 0) == 0) {
            setTitleContent("体验版企业用户权益");
                webView.loadUrl(Utils.getHost() + "/html/images/base.png");
        } else {
            setTitleContent("VIP版企业用户权益");
                webView.loadUrl(Utils.getHost() + "/html/images/vip.png");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_enterpriseuser_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "免费企业用户";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the WebView releases its resources together with the
        // activity.
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_share_btn: //分享
                ShareUtils shareUtils = new ShareUtils(FreeEnterpriseUserActivity.this);
                // The share link appends companyId to companyshare.aspx on the host; without the
                // extra it is 0.
                shareUtils.builder().getShareDialog(getResources().getString(R.string.free_share_title),
                        getResources().getString(R.string.free_share_content),Utils.getHost() +"/companyshare.aspx?companyid="+ companyId,R.mipmap.icon_small_share_img).show();
                break;
            case R.id.learn_more_linear: //拨打客服电话
                DialPhoneConstants.getInstance().setDial(this, "4000000000","客服电话：400-0000-000");
                break;
        }
    }
}
