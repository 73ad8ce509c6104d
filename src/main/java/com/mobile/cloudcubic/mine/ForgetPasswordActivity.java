/*
 * Lets the user verify an SMS code before resetting a password. onCreate fires two requests, one
 * for the account's mobile number (flag 355) and one that sends the first code (flag 357). A
 * Handler then counts down before another code can be requested. The flags tycode and tysubmit
 * block repeat taps while a request or countdown is running. onSuccess and onFailure dispatch on
 * the flag, and a verified code (flag 20872) leads to SetUpPwdActivity.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

@SuppressLint("HandlerLeak")
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mobile_tx;
    private EditText codenum_tx;
    private Button code_btn, submit_btn;

    private String mobile;
    /**
     * Set to 0 for the automatic request in onCreate and to 1 once the user taps code_btn; only 1
     * makes a successful code request show the server's msg.
     */
    private int codeNum = 0;
    /**
     * Seconds left on the resend countdown, taken either from 180 or from the server's "second"
     * field.
     */
    private int time;
    /**
     * Each what=1 message lowers time by one and schedules the next tick. With time=1 it shows
     * (0), and one more tick resets the button, so a 180 start frees the button after about 181
     * seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (time == 0) {
                        code_btn.setText("获得验证码");
                        code_btn.setBackgroundResource(R.drawable.munifameblue);
                        // This reset, or a failed or refused code request, sets tycode back to
                        // true.
                        tycode = true;
                    } else {
                        code_btn.setText("获取验证码(" + (--time) + ")");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Guards code_btn, so only one code request or countdown runs at a time.
     */
    private boolean tycode = true;
    /**
     * Guards submit_btn until the check request answers or fails.
     */
    private boolean tysubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mobile_tx = (TextView) findViewById(R.id.mobile_tx);
        codenum_tx = (EditText) findViewById(R.id.codenum_tx);
        code_btn = (Button) findViewById(R.id.code_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        code_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // Both requests are issued back to back, and whichever callback arrives first closes the
        // loading dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);
        // Cleared before the automatic request, so a tap while it is pending cannot send a second
        // SMS.
        tycode = false;
        _Volley().GETCODE_GET("/mobileHandle/financial/myyunbi.ashx?action=find", 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_forget_paypassword);
    }

    @Override
    protected String setTitleString() {
        return "忘记密码";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int falg) {
        setLoadingDiaLog(false);
        if (falg == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                mobile = json.getString("mobile");
                mobile_tx.setText(mobile + "，请按提示操作");
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, "获取手机号失败");
            }
        } else if (falg == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                time = 180;
                code_btn.setText("获取验证码(" + time + ")");
                code_btn.setBackgroundResource(R.drawable.famegray);
                handler.sendEmptyMessageDelayed(1, 1000);
                // Only a user-initiated resend alerts the server message; the automatic one in
                // onCreate stays silent.
                if (codeNum == 1) {
                    DialogBox.alert(this, json.getString("msg"));
                }
            } else if (json.getIntValue("status") == 500) {
                // The server refuses a resend and reports the wait still left. For example,
                // second=0 makes the first tick reset the button after one second.
                time = json.getIntValue("second");
                code_btn.setText("获取验证码(" + time + ")");
                code_btn.setBackgroundResource(R.drawable.famegray);
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // Any other status ends without a countdown, so the button is freed at once.
                tycode = true;
            }
        } else if (falg == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // num=2 is passed to SetUpPwdActivity, which opens once the success dialog is
                // confirmed.
                Intent intent = new Intent(this, SetUpPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            } else {
                tysubmit = true;
                ToastUtils.showShortToast(ForgetPasswordActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int falg) {
        setLoadingDiaLog(false);
        // A failed request re-enables its own guard, so the user can try again.
        if (falg == 20872) {
            tysubmit = true;
        } else if (falg == 357) {
            tycode = true;
        }
        Config.setRequestFailure(ForgetPasswordActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                if (tycode) {
                    tycode = false;
                    codeNum = 1;
                    setLoadingDiaLog(true);
                    setLoadingContent("发送短信中");
                    _Volley().GETCODE_GET("/mobileHandle/financial/myyunbi.ashx?action=find", 357, this);
                }
                break;
            case R.id.submit_btn:
                String code = codenum_tx.getText().toString();
                if (tysubmit) {
                    tysubmit = false;
                    // An empty code is rejected locally and the guard is restored, so no request
                    // is sent.
                    if (code.length() == 0) {
                        DialogBox.alert(this, "验证码不能为空！");
                        tysubmit = true;
                        return;
                    }
                    setLoadingDiaLog(true);
                    setLoadingContent("数据提交中");
                    // The typed code is appended to the URL unencoded, and the mobile parameter
                    // comes from Utils.getUsername, not from the number loaded under flag 355.
                    _Volley().SUBMITCODE_GET("/mobileHandle/financial/myyunbi.ashx?action=checkSmsCode&smsCode=" + code + "&mobile=" + Utils.getUsername(this), 20872, this);
                }
                break;
        }
    }
}
