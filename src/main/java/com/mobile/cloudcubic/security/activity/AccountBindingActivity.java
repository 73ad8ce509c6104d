/*
 * Shows whether WeChat and QQ are bound, using the two openids passed in the intent, and stops the
 * user from binding from this screen. wechatBound and qqBound record the bound state. Turning a
 * switch off clears its flag, and any later attempt to turn it on is reversed with a toast telling
 * the user to bind from the login screen. The screen sends no requests, so its network callbacks
 * do nothing.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 作用：绑定第三方账号
 */

public class AccountBindingActivity extends BaseActivity implements Switch.OnCheckedChangeListener, View.OnClickListener {

    private Switch qqSwitch, wechatSwitch;

    private AlertDialog.Builder albuilder;

    private AlertDialog alertDialog;

    /**
     * 1 means bound. It is set only in initViews from a non-empty openid and reset to 0 in
     * onCheckedChanged.
     */
    private int qqBound, wechatBound;

    private String wxopenid, qqopenid;

    private TextView checkTv;

    private View dialogView;

    @Override
    protected String setTitleString() {
        return "社交账号绑定";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_binding);
        // Read here because initViews uses these values to decide each switch's initial state.
        wxopenid = getIntent().getStringExtra("wxopenid");
        qqopenid = getIntent().getStringExtra("qqopenid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        qqSwitch = (Switch) findViewById(R.id.switch_qq);
        wechatSwitch = (Switch) findViewById(R.id.switch_wechat);

        // The listeners are attached before setChecked runs below, so setting the initial state
        // also runs onCheckedChanged.
        qqSwitch.setOnCheckedChangeListener(this);
        wechatSwitch.setOnCheckedChangeListener(this);
        if (wxopenid != null && !wxopenid.equals("")) {
            // The flag is set before setChecked(true), so the callback sees a bound account and
            // leaves the switch on.
            wechatBound = 1;
            wechatSwitch.setChecked(true);
        } else {
            wechatSwitch.setChecked(false);
        }
        if (qqopenid != null && !qqopenid.equals("")) {
            qqBound = 1;
            qqSwitch.setChecked(true);
        } else {
            qqSwitch.setChecked(false);
        }
    }

    @Override
    public void onSuccess(String t, int method) {

    }

    @Override
    public void onFailure(Object str, int method) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_wechat:
                if (isChecked) {
                    // For example, with wechatBound at 0, turning the switch on calls
                    // setChecked(false). That runs this method again with isChecked false, which
                    // also sets the flag to 0.
                    if (wechatBound != 1) {
                        wechatSwitch.setChecked(false);
                        ToastUtils.showShortToast(AccountBindingActivity.this, "请到登陆界面绑定微信");
                        wechatBound = 0;
                    }
                } else {
                    // Turning a bound switch off only clears the local flag and sends nothing.
                    // Turning it back on is then refused like any unbound one.
                    wechatBound = 0;
                }
                break;
            case R.id.switch_qq:
                if (isChecked) {
                    if (qqBound != 1) {
                        qqSwitch.setChecked(false);
                        ToastUtils.showShortToast(AccountBindingActivity.this, "请到登陆界面绑定QQ");
                        qqBound = 0;
                    }
                } else {
                    qqBound = 0;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check:
                // Only the hint dialog's check text is registered with this listener.
                alertDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void showHintDialog() {
        // The dialog and its view are built once and reused on later calls.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();

            dialogView = LayoutInflater.from(this).inflate(R.layout.off_line_dialog, null);
            checkTv = (TextView) dialogView.findViewById(R.id.tv_check);
            checkTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        // The custom layout is applied after show() each time the dialog is displayed.
        alertDialog.setContentView(dialogView);
    }
}
