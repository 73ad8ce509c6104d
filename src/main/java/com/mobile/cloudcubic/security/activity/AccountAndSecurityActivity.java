/*
 * Runs the account-and-security screen: a gesture-lock switch, the account-protection status, the
 * bound third-party accounts and entries to the related screens. On creation it registers with
 * EventBus, reads the current user's gesture flag from shared preferences and requests user info
 * under request code 732; the reply fills in the binding text and the protection status. Tapping
 * change-password asks the server for an SMS code (GETCODE_CODE), and a successful reply opens
 * InputNewCodeActivity. Msg events, such as the one AccountProtectActivity posts after a change,
 * update the screen while it is registered. It unregisters in onDestroy.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.eventbus.EventBus;

/**
 * 作用：账号与安全页面
 */

public class AccountAndSecurityActivity extends BaseActivity implements Switch.OnCheckedChangeListener, View.OnClickListener {


    private Switch gestureSwitch;

    private ImageView changeNumberIv, changePasswordIv, protectIv, bindingAccountIv;

    private TextView protectStausTv, bindingTv;

    private RelativeLayout gestureRel;

    private boolean showStatus;//是否显示手势密码

    /**
     * Holds "open" or "close" from preferences; any other value leaves the switch in whatever
     * state the layout gave it.
     */
    private String openStatus;//开关是否打开

    /**
     * Holds 0 or 1, set by the user-info reply or by a Msg event, and passed on to
     * AccountProtectActivity.
     */
    private int isProtect;//是否保护

    /**
     * Filled from the user-info reply, where null or empty means not bound; both are passed to
     * AccountBindingActivity.
     */
    private String wxopenid, qqopenid;

    // toggles the soft keyboard whenever a message arrives
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected String setTitleString() {
        return "账号与安全";
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_and_security);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration has to happen here, and be undone in onDestroy, for onEventMainThread to
        // receive the Msg events posted by other screens.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * EventBus calls this on the main thread for every posted Msg. Values other than 0 or 1 leave
     * that part of the screen unchanged. Because the switch listener is attached, a change in
     * checked state here also runs onCheckedChanged and updates the stored flag.
     */
    public void onEventMainThread(Msg msg) {
        switch (msg.protectStatus) {
            case 0:
                isProtect = 0;
                protectStausTv.setText("未保护");
                break;
            case 1:
                isProtect = 1;
                protectStausTv.setText("已保护");
                break;
        }
        switch (msg.gestureStaus) {
            case 0:
                gestureSwitch.setChecked(false);
                break;
            case 1:
                gestureSwitch.setChecked(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering Msg events to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        gestureSwitch = (Switch) findViewById(R.id.switch_gesture);
        changeNumberIv = (ImageView) findViewById(R.id.iv_change_number);
        changePasswordIv = (ImageView) findViewById(R.id.iv_change_password);
        protectIv = (ImageView) findViewById(R.id.iv_protect);
        bindingAccountIv = (ImageView) findViewById(R.id.iv_binding_account);
        protectStausTv = (TextView) findViewById(R.id.tv_protect_status);
        bindingTv = (TextView) findViewById(R.id.tv_binding);
        gestureRel = (RelativeLayout) findViewById(R.id.real_gesture);

        protectIv.setOnClickListener(this);
        changeNumberIv.setOnClickListener(this);
        changePasswordIv.setOnClickListener(this);
        bindingAccountIv.setOnClickListener(this);
        gestureSwitch.setOnCheckedChangeListener(this);
        gestureRel.setOnClickListener(this);


        // The key is a fixed prefix plus the username, so each user keeps their own gesture flag.
        // The value must not be null, because equals is called on it next.
        openStatus = SharePreferencesUtils.getBasePreferencesStr(AccountAndSecurityActivity.this, "permission_params_mine_is_gesture_cipher" + Utils.getUsername(AccountAndSecurityActivity.this));
        gestureSwitch.setVisibility(View.INVISIBLE);
        // The listener is attached before this point, so any change in state runs
        // onCheckedChanged. For example, with "open" stored but no gesture password saved,
        // setChecked(true) starts GesturePasswordActivity.
        if (openStatus.equals("close"))
            gestureSwitch.setChecked(false);
        else if (openStatus.equals("open"))
            gestureSwitch.setChecked(true);
        gestureSwitch.setVisibility(View.VISIBLE);
        setLoadingDiaLog(true);
        // The reply is handled in the 732 branch of onSuccess, which hides the loading dialog
        // shown just before.
        _Volley().volleyRequest_GET("/mobilehandle/users/UsersInfo.ashx?action=getgestpassword", 732, this);
    }

    /**
     * Request code for the SMS-code request, checked in both onSuccess and onFailure.
     */
    private final int GETCODE_CODE = 292;

    @Override
    public void onSuccess(String t, int method) {
        setLoadingDiaLog(false);
        Log.e("AccountAndS", "onSuccess: " + t);
        if (method == GETCODE_CODE) {
            JSONObject json = Utils.jsonIsTrue(t);
            // The reply goes on if its status is 200 or if its msg differs from the fixed
            // server-error text. For example, status 500 with any other msg is parsed and its msg
            // is shown as a toast, but no screen is opened.
            if (json.getIntValue("status") == 200 || !json.getString("msg").equals("服务器信息返回错误！")) {
                JsonResult sendJson = JSON.parseObject(t, JsonResult.class);
                // Only a status of 200 opens the new-code screen; the toast below is shown in
                // either case.
                if (sendJson.status == 200) {
                    Intent toNew = new Intent(AccountAndSecurityActivity.this, InputNewCodeActivity.class);
                    // The new-code screen is given type 1 and the username as the phone number.
                    toNew.putExtra("titleNameType", 1);
                    toNew.putExtra("phoneStr", Utils.getUsername(this));
                    startActivity(toNew);
                }
                ToastUtils.showShortToast(this, sendJson.msg);
            } else {
                ToastUtils.showShortToast(this, json.getString("msg"));
            }
        } else if (method == 732) {
            Log.e("loginInfo", "onSuccess: " + t);
            JSONObject job = Utils.jsonIsTrue(t);
            if (job.getIntValue("status") == 200) {
                JSONObject dataJson = job.getJSONObject("data");
                // getInteger gives an Integer that is unboxed here, so the reply's data must
                // contain isProtect.
                isProtect = dataJson.getInteger("isProtect");
                wxopenid = dataJson.getString("wxopenid");
                qqopenid = dataJson.getString("qqopenid");
                // TextUtils.isEmpty treats null and "" alike. The four outcomes are: no openid,
                // WeChat only, QQ only, or both.
                if (TextUtils.isEmpty(wxopenid) && TextUtils.isEmpty(qqopenid)) {
                    bindingTv.setText("未绑定第三方账号");
                } else if (!TextUtils.isEmpty(wxopenid) || !TextUtils.isEmpty(qqopenid)) {
                    if (!TextUtils.isEmpty(wxopenid) && TextUtils.isEmpty(qqopenid)) {
                        bindingTv.setText("已绑定微信");
                    } else if (TextUtils.isEmpty(wxopenid) && !TextUtils.isEmpty(qqopenid)) {
                        bindingTv.setText("已绑定QQ");
                    } else if (!TextUtils.isEmpty(wxopenid) && !TextUtils.isEmpty(qqopenid)) {
                        bindingTv.setText("已绑定微信QQ");
                    }
                }
                switch (isProtect) {
                    case 0:
                        protectStausTv.setText("未保护");
                        break;
                    case 1:
                        protectStausTv.setText("已保护");
                        break;
                }
            } else {
                // A non-200 user-info reply shows the server's msg in a dialog and leaves the
                // fields as they were.
                DialogBox.alert(this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object str, int method) {
        setLoadingDiaLog(false);
        // A failed SMS request gets its own toast; any other failed request is passed to
        // Config.setRequestFailure.
        if (method == GETCODE_CODE) {
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        } else {
            Config.setRequestFailure(this, str);
        }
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
        // Turning the switch off always stores "close" under the per-user flag key.
        if (!isChecked) {
            SharePreferencesUtils.setBasePreferencesStr(AccountAndSecurityActivity.this, "permission_params_mine_is_gesture_cipher" + Utils.getUsername(AccountAndSecurityActivity.this), "close");
        } else {
            // This reads a second key, without "is", and an empty value there means no gesture has
            // been set. In that case GesturePasswordActivity opens and "open" is not stored;
            // otherwise "open" is stored.
            if (SharePreferencesUtils.getBasePreferencesStr(AccountAndSecurityActivity.this, "permission_params_mine_gesture_cipher" + Utils.getUsername(AccountAndSecurityActivity.this)).equals("")) {
                startActivity(new Intent(AccountAndSecurityActivity.this, GesturePasswordActivity.class));
            } else {
                SharePreferencesUtils.setBasePreferencesStr(AccountAndSecurityActivity.this, "permission_params_mine_is_gesture_cipher" + Utils.getUsername(AccountAndSecurityActivity.this), "open");
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_change_number:
                intent = new Intent(AccountAndSecurityActivity.this, ChangeNumberActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_change_password:
                setLoadingDiaLog(true);
                // The username is sent as the mobile number. The reply comes back to onSuccess
                // under GETCODE_CODE.
                HttpCilentManager.getInstance().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + Utils.getUsername(AccountAndSecurityActivity.this), GETCODE_CODE, this);
                break;
            case R.id.iv_protect:
                intent = new Intent(AccountAndSecurityActivity.this, AccountProtectActivity.class);
                // Passes isProtect as it stands now, which is still 0 if the user-info reply has
                // not arrived yet.
                intent.putExtra("isProtect", isProtect);
                startActivity(intent);
                break;
            case R.id.iv_binding_account:
                intent = new Intent(AccountAndSecurityActivity.this, AccountBindingActivity.class);
                intent.putExtra("wxopenid", wxopenid);
                intent.putExtra("qqopenid", qqopenid);
                startActivity(intent);
                break;
            case R.id.real_gesture:
                // The gesture settings screen opens only while the switch is on.
                if (gestureSwitch.isChecked())
                    startActivity(new Intent(AccountAndSecurityActivity.this, SwitchGestureActivity.class));
                break;
            default:
                break;
        }
    }
}
