/*
 * Lets the user give part of their personal message balance to one or more colleagues passed in
 * from the previous screen. The launch extras carry comma-joined user ids and names, the recipient
 * count and the balance as text; onCreateView parses them, and initView shows the balance and a
 * colored "give to" line. Typing a count makes afterTextChanged update the total and the
 * over-balance warning and cache the parsed count. Confirming opens a dialog whose OK button
 * validates that count and posts the recipients and the typed text, then returns to the SMS home
 * screen on success.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;

/**
 * 赠送点击确定后的界面
 */

public class SmsSendCountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView checkPassonTv;//确定赠送
    private EditText sendCountEt;//输入的发送条数
    private TextView sendPeopleCountTv;//赠送人数
    private TextView allCountTv;//总共
    private TextView balanceTv;//当前账户余额
    //dialog
    private AlertDialog dialog;
    private TextView text1;
    private TextView cancelTv;
    private TextView checkTv;
    private String useridname;
    private String useridstr;
    private String residueDay;
    private int peopeleCount;//赠送人数
    /**
     * Parsed from residueDay; it stays 0 if that text is not a number.
     */
    private int userSignleCount;//当前人的短信账户余额
    /**
     * The last count parsed by afterTextChanged; a failed parse or a cleared box keeps the
     * previous value.
     */
    private int sendSigleCount;//当前赠送人的条数
    private TextView mOverBalanceTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_send_count);
        useridstr = getIntent().getStringExtra("useridstr");
        useridname = getIntent().getStringExtra("useridname");
        residueDay = getIntent().getStringExtra("residueDay");
        peopeleCount = getIntent().getIntExtra("useridcount", 0);
        // A non-numeric or null residueDay throws here, and the catch leaves the balance at 0
        // without any message.
        try {
            userSignleCount = Integer.parseInt(residueDay);
        } catch (Exception e) {
        }
        Log.e(TAG, "onCreateView: " + useridstr + "  " + useridname + " " + peopeleCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        checkPassonTv = (TextView) findViewById(R.id.tv_check_pass_on);
        sendCountEt = (EditText) findViewById(R.id.et_send_conut);
        sendPeopleCountTv = (TextView) findViewById(R.id.tv_send_people_count);
        allCountTv = (TextView) findViewById(R.id.tv_all_count);
        mOverBalanceTx = (TextView) findViewById(R.id.tv_over_balance);
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        balanceTv.setText("当前个人短信账户余额" + userSignleCount + "条");
        checkPassonTv.setOnClickListener(this);
        sendCountEt.addTextChangedListener(this);
        SpannableStringBuilder spannable;
        String postionTX = peopeleCount + "位";
        String personText = "同事";
        // With 3 people the line reads "准备赠送给3位同事" with "3位" highlighted. With 1 person the name
        // replaces "3位" and the suffix is dropped, and with 0 only the prefix is shown.
        if (peopeleCount > 0) {
            if (peopeleCount == 1) {//单个人不显示同事字样
                postionTX = useridname;
                personText = "";
            }
            spannable = new SpannableStringBuilder("准备赠送给" + postionTX + personText);
            {
                // The three spans cover the prefix, the count or name, and the suffix in turn; the
                // exclusive flags keep them from spreading over text inserted at their edges.
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.wuse40));
                spannable.setSpan(span, 0, "准备赠送给".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            {
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.wuse44));
                spannable.setSpan(span, "准备赠送给".length(), ("准备赠送给" + postionTX).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            {
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.wuse40));
                spannable.setSpan(span, ("准备赠送给" + postionTX).length(), ("准备赠送给" + postionTX + personText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannable = new SpannableStringBuilder("准备赠送给");
        }

        sendPeopleCountTv.setText(spannable);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            Intent intent = new Intent(this, SmsHomeActivity.class);
            // On success it returns to the home screen with type 0 and closes this one.
            intent.putExtra("type", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    @Override
    protected String setTitleString() {
        return "发送短信数量";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    private String TAG = "SmsSendCount";
    private String urhead = "/mobileHandle/users/sms_terrace.ashx?action=givesms";
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_pass_on:
                //确定赠送
                if (sendCountEt.getText() == null || sendCountEt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请输入赠送条数！");
                    return;
                }
                showHintDialog();
                break;
            case R.id.tv_check://确定
                dialog.dismiss();
                // This compares the per-person count with the balance, not the total. When over,
                // it returns without a toast, since afterTextChanged has already shown the warning
                // label.
                if (sendSigleCount > userSignleCount) {
                    return;
                }
                // The count must be a nonzero multiple of 100: 300 passes, while 250 and 0 are
                // rejected.
                if (sendSigleCount == 0 || sendSigleCount % 100 != 0) {
                    ToastUtils.showShortCenterToast(this, "请按规则填写正确条数");
                    return;
                }

                StringBuffer stringBuffer = new StringBuffer();
                HashMap<String, String> map = new HashMap<>();
                try {
                    // Names and ids are paired by index into "id|name" pairs, so ids "5,8" with
                    // names "A,B" give "5|A,8|B". If there are fewer ids than names, the index
                    // error is caught and the pairs built so far are still sent.
                    String[] nameArr = useridname.split(",");
                    String[] idArr = useridstr.split(",");
                    for (int i = 0; i < nameArr.length; i++) {
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer.append(idArr[i] + "|" + nameArr[i]);
                        } else {
                            stringBuffer.append("," + idArr[i] + "|" + nameArr[i]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("userIdStr", stringBuffer.toString());
                // duration carries the raw typed text, not the per-person total.
                map.put("duration", sendCountEt.getText().toString());
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urhead, 732, map, this);
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void showHintDialog() {
        // Built once and reused, with show() before setContentView for the same reason as on the
        // send screen.
        if (dialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.home_sms_send_count_dialog, null);
            text1 = (TextView) v.findViewById(R.id.tv_text1);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            text1.setText("赠送会直接在个人账户中扣除相应的短信发送数量，确定要发送吗？");
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        } else {
            dialog.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box clears the total but leaves the warning as it was.
        if (s.length() > 0) {
            try {
                sendSigleCount = Integer.parseInt(s.toString());
                // The balance is reparsed on every change; if either parse fails, the catch hides
                // the warning and skips the total.
                userSignleCount = Integer.parseInt(residueDay);
                if (sendSigleCount > userSignleCount) {
                    mOverBalanceTx.setVisibility(View.VISIBLE);
                } else {
                    mOverBalanceTx.setVisibility(View.GONE);
                }

                if (sendSigleCount * peopeleCount <= Integer.MAX_VALUE) {
                    // The total is count times people, so 200 for 3 colleagues shows 600.
                    allCountTv.setText(sendSigleCount * peopeleCount + "");//总共多少条
                }
            } catch (Exception e) {
                mOverBalanceTx.setVisibility(View.GONE);
                return;
            }
        } else {
            allCountTv.setText("");
        }
    }
}
