/*
 * Shows the gesture unlock settings screen: a switch that broadcasts the on/off choice over
 * EventBus, and a change-gesture entry that first asks for the login password. Tapping that entry
 * opens a dialog that is built once and reused, and whose widgets send their clicks back into
 * onClick. Confirming posts the typed password to the server as request 732. onSuccess handles the
 * reply, opening GesturePasswordActivity and dismissing the same dialog only on status 200. A
 * Handler brings up the soft keyboard shortly after the dialog is shown.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：手势解锁
 */
public class SwitchGestureActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SwitchGesture";
    private TextView changeGestureTv;   //更改手势密码
    private Switch gestureSwitch;   //是否开启手势密码
    private AlertDialog.Builder albuilder;
    /**
     * Created on the first showHintDialog call and reused afterwards; onSuccess and the cancel
     * button both use it, and both can only run after that first call, so it is set by then.
     */
    private AlertDialog alertDialog;
    private View dialogView;    //获取dialog布局
    private TextView hintTv;    //提示更改手势密码前需要验证登录密码
    private EditText passwordEt;    //输入登陆密码
    private ImageView showPasswordIv;   //明文密文切换
    private TextView cancelTv;  //取消更改手势密码
    private TextView checkTv;   //验证登陆密码正确与否，跳转更改手势密码界面
    /**
     * False until the eye icon is first tapped, flipped after each tap, and not reset when the
     * dialog is reopened.
     */
    private boolean showStatus; //明文密文状态

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_switch_gesture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        changeGestureTv = (TextView) findViewById(R.id.tv_change_gesture);
        gestureSwitch = (Switch) findViewById(R.id.switch_gesture);

        changeGestureTv.setOnClickListener(this);
        gestureSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "手势解锁";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String json, int enumName) {
        Log.e(TAG, "onSuccess: " + json);
        setLoadingDiaLog(false);
        // Only request code 732, the password check sent by checkPassowrd, is handled; any other
        // code just clears the loading dialog.
        switch (enumName) {
            case 732:
                JSONObject object = Utils.jsonIsTrue(json);
                // A status other than 200 keeps the dialog open and shows the server's msg so the
                // user can retry; on 200 the dialog closes but keeps the typed password, since
                // passwordEt is never cleared.
                if (object.getIntValue("status") != 200) {
                    DialogBox.alert(this, object.getString("msg"));
                } else {
                    startActivity(new Intent(this, GesturePasswordActivity.class));
                    alertDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int enumName) {
        // Clears the loading dialog before reporting the error, leaving the password dialog open
        // for another try.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_gesture:
                showHintDialog();
                break;
            case R.id.iv_password_show:
                // Picks one of two input types from showStatus and swaps the eye icon to match.
                if (showStatus) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable enableEditable = passwordEt.getText();
                    // Moves the cursor back to the end of the text after the input type change.
                    Selection.setSelection(enableEditable, enableEditable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable enableEditable = passwordEt.getText();
                    Selection.setSelection(enableEditable, enableEditable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_check:
                checkPassowrd();
                break;
        }
    }

    /**
     * 检验密码是否正确
     */
    private void checkPassowrd() {
        // Empty input is stopped here with a toast and no request; text made only of spaces is not
        // empty and is sent.
        if (passwordEt.getText() == null || passwordEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "请输入密码");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("password", passwordEt.getText().toString());
            setLoadingDiaLog(true);
            // The reply comes back through onSuccess or onFailure with code 732, and both hide the
            // loading dialog again.
            _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=checkpassword", 732, map, this);
        }
    }

    /**
     * 提示登陆密码对话框
     */
    private void showHintDialog() {
        // Widgets and listeners are set up only on the first call; later calls go straight to
        // show().
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            dialogView = LayoutInflater.from(this).inflate(R.layout.security_change_number_dialog, null);

            hintTv = (TextView) dialogView.findViewById(R.id.tv_hint);
            passwordEt = (EditText) dialogView.findViewById(R.id.et_password);
            showPasswordIv = (ImageView) dialogView.findViewById(R.id.iv_password_show);
            cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
            checkTv = (TextView) dialogView.findViewById(R.id.tv_check);

            hintTv.setText("更改手势密码前，需要验证你的登陆密码");
            showPasswordIv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);

            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        // The inflated layout is attached after show(), on every opening of the dialog.
        alertDialog.setContentView(dialogView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the dialog bring up and receive
        // the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The 100 ms delay gives the dialog time to appear before the keyboard is toggled; the
        // handler does not read the message code 1.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Created on the main thread together with the activity, so it runs on the main looper; every
     * message it gets toggles the soft keyboard.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    /**
     * Runs on each change of the switch. It posts a Msg carrying 1 for on or 0 for off to EventBus
     * subscribers, and shows the change-gesture entry only while the switch is on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Msg msg = new Msg();
        if (isChecked) {
            msg.gestureStaus = 1;
            EventBus.getDefault().post(msg);
            changeGestureTv.setVisibility(View.VISIBLE);
        } else {
            msg.gestureStaus = 0;
            EventBus.getDefault().post(msg);
            changeGestureTv.setVisibility(View.GONE);
        }
    }
}
