/*
 * Changes the withdrawal password through a keypad view placed in pwd_view and driven by two int
 * flags. With num 1 the user first enters the current password, which is checked by a POST with
 * code 355; any other num starts directly at new-password entry. passOne selects between checking
 * the old password and entering a new one. newpwd counts the new-password entries, so the second
 * entry is compared with the first and only a match is posted with code 20872.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.payui.UpdatePayPasswordView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码
 */
@SuppressLint("HandlerLeak")
public class SetUpPwdActivity extends BaseActivity {
    /**
     * From the launching intent; 1 asks for the current password first.
     */
    private int num;
    private LinearLayout pwd_view;
    private TextView text_txt;
    /**
     * Keypad view height, 37 percent of the display height; a 1920-pixel display gives 710.4,
     * truncated to 710.
     */
    private int Height;
    private String newpassOne = "", newpassTwo = "";
    /**
     * passOne 0 means the next entry is the current password. newpwd 0 or 1 says whether the next
     * new-password entry is the first one or the confirmation.
     */
    private int newpwd = 0, passOne = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = this.getIntent().getBundleExtra("data");
        num = bundle.getInt("num");
        text_txt = (TextView) findViewById(R.id.text_txt);
        Height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.37f);
        pwd_view = (LinearLayout) findViewById(R.id.pwd_view);
        pwd_view.addView(getDecorViewDialog());
        if (num == 1) {
            text_txt.setText("请输入提现密码，以验证身份");
        } else {
            text_txt.setText("请输入新的提现密码");
            passOne = 1;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_setup_main);
    }

    @Override
    protected String setTitleString() {
        return "修改密码";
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
        if (method == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Status 200 means the current password passed, so input moves on to the new password
            // and the title changes.
            if (object.getIntValue("status") == 200) {
                passOne = 1;
                text_txt.setText("请输入新的提现密码");
                setTitleContent("设置密码");
            } else {
                // Status 502 shows the message together with an intent that reopens this screen
                // with num 1, the current-password step.
                if (object.getIntValue("status") == 502) {
                    Intent oa_intent = new Intent(SetUpPwdActivity.this, SetUpPwdActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("num", 1);
                    oa_intent.putExtra("data", b);
                    DialogBox.alertIntentSet(SetUpPwdActivity.this, object.getString("msg"), oa_intent);
                } else {
                    // Any other non-200 status also moves on to new-password entry.
                    passOne = 1;
                    text_txt.setText("请输入新的提现密码");
                }
            }
        } else {
            // Reply to the set-password request (code 20872): success uses alertFins, failure a
            // plain alert, both with the server message.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                DialogBox.alertFins(SetUpPwdActivity.this, object.getString("msg"));
            } else {
                DialogBox.alert(SetUpPwdActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);// 关闭showDialog
        Config.setRequestFailure(SetUpPwdActivity.this, error);
    }

    protected View getDecorViewDialog() {
        // Each call builds a new keypad view whose onSurePay receives the entered password.
        return UpdatePayPasswordView.getInstance(Height, this, new UpdatePayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                // The used keypad view is removed and a new one added, so each entry is typed into
                // a new view.
                pwd_view.removeViewAt(0);
                pwd_view.addView(getDecorViewDialog());
                if (passOne == 0) {
                    // 提现密码验证
                    Map<String, String> params = new HashMap<>();
                    params.put("oldPwd", password);
                    _Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=checkAdvancePassword", 355, params, SetUpPwdActivity.this);
                } else {
                    if (newpwd == 0) {
                        newpwd = 1;
                        newpassOne = password;
                        text_txt.setText("请再次输入新的提现密码");
                    } else if (newpwd == 1) {
                        newpassTwo = password;
                        if (newpassOne.equals(newpassTwo)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("txpassword", newpassOne);
                            params.put("restxpassword", newpassTwo);
                            _Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=setAdvancePassword", 20872, params, SetUpPwdActivity.this);
                        } else {
                            // On a mismatch the confirmation step is reset; the next first entry
                            // overwrites newpassOne.
                            newpwd = 0;
                            text_txt.setText("请输入新的提现密码");
                            DialogBox.alert(SetUpPwdActivity.this, "两次输入密码不一致，请重新输入");
                        }
                    }
                }
            }

            @Override
            public void onForget() {

            }

            @Override
            public void onCancelPay() {

            }
        }).getView();
    }
}
