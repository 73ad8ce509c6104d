/*
 * Lets the user turn account protection on or off and manage the list of usual login devices. The
 * switch starts from the isProtect intent extra. After that, each user toggle sends setprotect
 * (request 20872), and its reply posts a Msg on EventBus so AccountAndSecurityActivity can update.
 * On creation the device list is fetched (request 732) into a list shared with LoginDeviceAdapter.
 * Tapping a row opens a dialog, and confirming it posts deletemachine (request 355) for that row's
 * machine code; the list is fetched again after the reply. isFirstSet keeps the initial
 * programmatic change of the switch from sending a request.
 */
package com.mobile.cloudcubic.security.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.adapter.LoginDeviceAdapter;
import com.mobile.cloudcubic.security.beans.LoginDeviceInfo;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：账号保护
 */

public class AccountProtectActivity extends BaseActivity implements Switch.OnCheckedChangeListener, View.OnClickListener {

    private String TAG = "AccountProtect";

    /**
     * 0 or 1 from the intent, with 0 when the extra is missing.
     */
    private int isProtect;

    private LinearLayout totalLine, hintLine;

    private Switch protectSwitch;

    private ListViewScroll loginDeviceLv;

    private LoginDeviceAdapter loginDeviceAdapter;

    private View dialogView, lineView;

    private AlertDialog dialog;

    /**
     * While true, the next onCheckedChanged sends no request and clears the flag.
     */
    private boolean isFirstSet = true;

    private TextView usualDeviceTv, textTv1, textTv2, closeTv, offTv;

    /**
     * Shared with the adapter, so it is cleared and refilled in place and then announced with
     * notifyDataSetChanged.
     */
    private List<LoginDeviceInfo> loginDeviceInfoList = new ArrayList<>();

    /**
     * Set by a row tap and read when the sign-out dialog is confirmed. The list is reloaded only
     * after a delete reply, so the index still points at the tapped row.
     */
    private int currentPosition;

    /**
     * The protection state, 0 or 1, is appended to settingsUrl.
     */
    private String settingsUrl = "/mobilehandle/users/UsersInfo.ashx?action=setprotect&isprotect=",
            url = "/mobilehandle/users/UsersInfo.ashx?action=commonmechine";

    @Override
    protected String setTitleString() {
        return "账号保护";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_protect);
        isProtect = getIntent().getIntExtra("isProtect", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 732, this);
    }

    private void initViews() {
        protectSwitch = (Switch) findViewById(R.id.switch_protect_account);
        loginDeviceLv = (ListViewScroll) findViewById(R.id.lv_login_device);
        hintLine = (LinearLayout) findViewById(R.id.line_protect_hint);
        lineView = findViewById(R.id.line_view);
        totalLine = (LinearLayout) findViewById(R.id.total_line);
        usualDeviceTv = (TextView) findViewById(R.id.tv_usual_device);


        // Animates the 200 ms swap between lineView and hintLine that onCheckedChanged triggers.
        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setDuration(200);
        totalLine.setLayoutTransition(mTransition);
        //设备列表
        loginDeviceAdapter = new LoginDeviceAdapter(this, loginDeviceInfoList);
        loginDeviceLv.setAdapter(loginDeviceAdapter);

        protectSwitch.setOnCheckedChangeListener(this);
        // This starting visibility matches an unchecked switch.
        lineView.setVisibility(View.VISIBLE);
        hintLine.setVisibility(View.GONE);

        loginDeviceAdapter.setListener(new LoginDeviceAdapter.LoginDeviceClickListener() {
            @Override
            public void itemClick(int position) {
                currentPosition = position;
                showSignOutDialog(position);
            }
        });

        // no change event follows when the switch already has the target state
        switch (isProtect) {
            case 0:
                // For example, with isProtect 1 and the switch unchecked, isFirstSet stays true,
                // and setChecked(true) runs a callback that uses up the flag without a request. If
                // the switch is already checked, no callback follows, so the flag is cleared here
                // and the user's first toggle does send.
                if (!protectSwitch.isChecked()) {
                    isFirstSet = false;
                }
                protectSwitch.setChecked(false);
                break;
            case 1:
                if (protectSwitch.isChecked()) {
                    isFirstSet = false;
                }
                protectSwitch.setChecked(true);
                break;
        }
    }

    @Override
    public void onSuccess(String t, int method) {
        setLoadingDiaLog(false);
        Log.e(TAG, "onSuccess: " + t);
        JSONObject json = Utils.jsonIsTrue(t);
        // A non-200 reply to any of the three requests shows its msg in a dialog and skips all
        // branches.
        if (json.getIntValue("status") != 200)
            DialogBox.alert(this, json.getString("msg"));
        else {
            if (method == 732) {
                loginDeviceInfoList.clear();
                JSONArray jsonArray = json.getJSONObject("data").getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject job = jsonArray.getJSONObject(i);
                    LoginDeviceInfo deviceInfo = new LoginDeviceInfo();
                    deviceInfo.machineCode = job.getString("machineCode");
                    deviceInfo.name = job.getString("machineName");
                    deviceInfo.time = job.getString("useTime");
                    deviceInfo.addRess = job.getString("userAddress");
                    loginDeviceInfoList.add(deviceInfo);
                }
                // An empty rows array leaves the list empty and clears the header text.
                if (loginDeviceInfoList.size() > 0)
                    usualDeviceTv.setText("常用设备");
                else
                    usualDeviceTv.setText("");
                loginDeviceAdapter.notifyDataSetChanged();
            } else if (method == 20872) {
                ToastUtils.showShortToast(AccountProtectActivity.this, json.getString("msg"));
                Msg msg = new Msg();
                // The posted status follows the switch's current state, so
                // AccountAndSecurityActivity shows the same value as this screen.
                if (protectSwitch.isChecked()) {
                    msg.protectStatus = 1;
                    EventBus.getDefault().post(msg);
                    return;
                } else {
                    msg.protectStatus = 0;
                    EventBus.getDefault().post(msg);
                    return;
                }
            } else if (method == 355) {
                // After a device is deleted, the list is fetched again so the removed row
                // disappears.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 732, this);
                ToastUtils.showShortToast(AccountProtectActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object str, int method) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, str);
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
        int status;
        if (isChecked) {
            status = 1;
            lineView.setVisibility(View.GONE);
            hintLine.setVisibility(View.VISIBLE);
        } else {
            status = 0;
            lineView.setVisibility(View.VISIBLE);
            hintLine.setVisibility(View.GONE);
        }
        // The first callback after start-up is absorbed here; every later one sends the new state
        // to the server.
        if (isFirstSet)
            isFirstSet = false;
        else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(settingsUrl + status, 20872, this);
        }
    }

    private void showSignOutDialog(int position) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialogView = LayoutInflater.from(this).inflate(R.layout.security_login_device_sign_out, null);
            textTv1 = (TextView) dialogView.findViewById(R.id.tv_text1);
            textTv2 = (TextView) dialogView.findViewById(R.id.tv_text2);
            closeTv = (TextView) dialogView.findViewById(R.id.tv_close);
            offTv = (TextView) dialogView.findViewById(R.id.tv_off);
            closeTv.setOnClickListener(this);
            offTv.setOnClickListener(this);
            dialog.setCanceledOnTouchOutside(true);
        }
        // The dialog is reused, so the name and address are refreshed from the tapped row on every
        // call.
        textTv1.setText(loginDeviceInfoList.get(position).name);
        textTv2.setText(loginDeviceInfoList.get(position).addRess);
        dialog.show();
        dialog.setContentView(dialogView);
    }

    @Override
    public void onClick(View view) {
        Map<String, String> map;
        switch (view.getId()) {
            case R.id.tv_close:
                dialog.dismiss();
                break;
            case R.id.tv_off:
                dialog.dismiss();
                setLoadingDiaLog(true);
                map = new HashMap<>();
                // The machine code of the confirmed row is sent as the form field machinecode.
                map.put("machinecode", loginDeviceInfoList.get(currentPosition).machineCode);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=deletemachine", 355, map, this);
                break;
            default:
                break;
        }
    }
}
