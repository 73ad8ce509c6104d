/*
 * Settings menu that opens the account security, push notification, function guide, feedback and
 * about pages, and logs the user out. It sends no requests, so onSuccess and onFailure are empty.
 * Logout runs in a fixed order: blank the saved login values, blank the saved cookies, disconnect
 * the RongIM client, call SysApplication's exit, then open the login screen.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.activity.AccountAndSecurityActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import io.rong.imkit.RongIM;

/**
 * 设置: account security, push notifications, function guide, feedback, about us and logout
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with SysApplication like the other pages; SysApplication's exit() is called
        // on logout.
        SysApplication.getInstance().addActivity(this);
        // Every row and the logout button share onClick below, which switches on the view id.
        findViewById(R.id.accountsecurity_rela).setOnClickListener(this);
        findViewById(R.id.pushnotify_rela).setOnClickListener(this);
        findViewById(R.id.function_rela).setOnClickListener(this);
        findViewById(R.id.feedback_rela).setOnClickListener(this);
        findViewById(R.id.aboutus_rela).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_setting_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        // The fixed title comes from here, unlike GeneralDetailedActivity, which returns null and
        // sets its title itself.
        return "设置";
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountsecurity_rela:
                startActivity(new Intent(this, AccountAndSecurityActivity.class));
                break;
            case R.id.pushnotify_rela:
                startActivity(new Intent(this, PushNotifyActivity.class));
                break;
            case R.id.function_rela:
                startActivity(new Intent(this, FunctionActivity.class));
                break;
            case R.id.feedback_rela:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.aboutus_rela:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.logout_btn:
                // Clears the stored login as the password screens and the forced logout do, then
                // closes every page and opens the login screen.
                SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
                // The keys are overwritten with empty strings rather than removed, so later reads
                // get an empty value instead of their default.
                editor.putString("username", "");
                editor.putString("userpwd", "");
                editor.putString("token", "");
                editor.putString("ipmobiletoken", "");
                editor.putString("uid", "");
                // commit writes synchronously, so the blanked values are stored before the pages
                // are closed below.
                editor.commit();
                // Cookies live in a separate preferences file and are blanked the same way.
                getSharedPreferences("cookie_cloudcubic", MODE_PRIVATE).edit().putString("cookies", "").commit();
                RongIM.getInstance().disconnect();
                SysApplication.getInstance().exit();
                ProjectDisUtils.startIntentLogin(this);
                break;
        }
    }
}
