/*
 * Shows the sign-in rules as fixed text; nothing is loaded from the server.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 签到规则说明（签到页“规则”按钮打开）。
 */
public class TextActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_text_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        TextView ruleTx = (TextView) findViewById(R.id.rule_content_tx);
        // The rules exist only in this string, so changing them means editing it here.
        ruleTx.setText("1. 登录后每天可签到一次；\n2. 签到日历中标出当月已签到的日子，并显示当月累计签到天数；\n3. 签到排行按签到次数排列，可在签到页查看。");
    }

    /**
     * Left empty because this screen sends no requests.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object error, int code) {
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
        return "签到规则";
    }
}
