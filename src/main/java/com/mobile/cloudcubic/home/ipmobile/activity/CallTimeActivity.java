/*
 * Lets the user gift call minutes from their own balance to one or more colleagues. The
 * recipients' ids, their count, one recipient's name and the current balance arrive as intent
 * extras in onCreate. A text watcher checks each edit of the amount and stores the outcome in
 * isSubmit, which the confirm button reads before it shows a confirmation dialog. Confirming posts
 * the gift. On a 200 status a second request sends a push message, a broadcast goes out and the
 * screen finishes.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名：com.mobile.cloudcubic.home.ipmobile.activity.CallTimeActivity.java
 * @功能说明：送通话时长
 */
public class CallTimeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Amount to gift to each recipient, in whole minutes.
     */
    private EditText mFillInTheLengthTx;//输入框
    private Button mContractSaveBtn;
    /**
     * Number of recipients, 0 if the extra is missing; it multiplies the entered amount both in
     * the balance check and in the total shown.
     */
    private int count;
    /**
     * Recipient ids, sent unchanged as the userIdStr form field in both requests.
     */
    private String useridstr;
    private String useridname;
    /**
     * Balance in minutes kept as a string and parsed with Double.valueOf on every edit, so it must
     * hold a number.
     */
    private String mResidueDay;//时间余额
    private TextView mReadyToSendTx;//准备发送给
    private TextView mCurrentBalanceTx;//当前时长余额
    /**
     * Shows the total that will be deducted, which is the amount times count.
     */
    private TextView mMinuteNumberTx;//分钟数
    /**
     * Written only by mMonthWatcher: true when the last non-empty input passed every check.
     * Clearing the field leaves it unchanged.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        count = getIntent().getIntExtra("useridcount", 0);
        useridstr = getIntent().getStringExtra("useridstr");
        mResidueDay = getIntent().getStringExtra("residueDay");
        useridname = getIntent().getStringExtra("useridname");
        mReadyToSendTx = (TextView) findViewById(R.id.ready_to_send_tx);
        mCurrentBalanceTx = (TextView) findViewById(R.id.current_balance_tx);
        mMinuteNumberTx = (TextView) findViewById(R.id.minute_number_tx);
        // Exactly one recipient shows the name; any other count, including 0, shows the count
        // wording instead.
        if (count == 1){
            mReadyToSendTx.setText("准备发送给：" + useridname);
        }else {
            mReadyToSendTx.setText("分别发送给" + count + "位同事");
        }
        mCurrentBalanceTx.setText("当前时长余额" + mResidueDay + "分钟");
        mFillInTheLengthTx = (EditText) findViewById(R.id.fill_in_the_length_tx);
        mFillInTheLengthTx.addTextChangedListener(mMonthWatcher);
        mContractSaveBtn = (Button) findViewById(R.id.comfirm_btn);
        mContractSaveBtn.setOnClickListener(this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_calltime_activity);
    }

    @Override
    protected String setTitleString() {
        return "送通话时长";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn://确定
                // Empty text is tested first because isSubmit may still hold the result from
                // earlier, non-empty input.
                if (TextUtils.isEmpty(mFillInTheLengthTx.getText().toString())){
                    ToastUtils.showShortCenterToast(CallTimeActivity.this,"请填写时长");
                }else {
                    // Relies on the watcher having validated the current text; otherwise the rule
                    // hint is shown.
                    if (isSubmit){
                        new AlertDialog(CallTimeActivity.this).builder()
                                .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("赠送后将会在您的账户中扣除相应的通话时长，确定要赠送吗？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The request is sent only after the user confirms the
                                        // deduction.
                                        submitData();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }else {
                        ToastUtils.showShortCenterToast(CallTimeActivity.this,"请按规则填写正确时长");
                    }
                }
                break;
        }
    }

    /**
     * Posts the gift under request code 20872, with the amount in the query string as typed and
     * the recipients in the form body. The loading dialog opened here is closed in onSuccess or
     * onFailure.
     */
    private void submitData() {
        setOperationContent("数据提交中");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userIdStr", useridstr);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=presenteddruation&duration=" + mFillInTheLengthTx.getText().toString(),
                20872, map, CallTimeActivity.this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 20872:
                setLoadingDiaLog(false);
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    SysApplication.getInstance().removeActivity(CallChoiseCompanyActivity.class);
                    SysApplication.getInstance().removeActivity(CallAuthorizedEmployeesActivity.class);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userIdStr", useridstr);
                    // Push-message request with code 732; onSuccess has no case for 732, so its
                    // reply is not read, and the screen finishes without waiting for it.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myProjectCall.ashx?action=pushmessage&duration=" + mFillInTheLengthTx.getText().toString(),
                            732, map, CallTimeActivity.this);
                    // Sends a broadcast for the ipmobile_myclient and CardPackage actions after a
                    // successful gift.
                    BRConstants.sendBroadcastActivity(this, new String[]{"ipmobile_myclient", "CardPackage"}, true);
                    ToastUtils.showShortCenterToast(CallTimeActivity.this, object.getString("msg"));
                    finish();
                } else {
                    // On a non-200 status the screen stays open with the amount still entered.
                    DialogBox.alert(this, object.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object failure, int requestCode) {
        // The loading dialog is closed for every failed request, whatever its code.
        setLoadingDiaLog(false);
        switch (requestCode) {
            case 20840:
                ToastUtils.showShortToast(CallTimeActivity.this, "图片上传失败，请重试！");
                break;
            // Any other code, including 20872 and 732, goes to the shared failure handler.
            default:
                Config.setRequestFailure(CallTimeActivity.this, failure);
        }

    }

    //检测输入的时长正确性
    private TextWatcher mMonthWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text skips every check, so isSubmit keeps its previous value.
            if (!TextUtils.isEmpty(s.toString())) {
                // First check: the amount for one recipient against the whole balance, with both
                // compared as doubles.
                if (Double.valueOf(mResidueDay) < Double.valueOf(s.toString())) {
                    isSubmit = false;
                    ToastUtils.showShortCenterToast(CallTimeActivity.this,"余额不足");
                } else {
                    //赠送通话时长最小单位100（分钟）
                    if (Integer.valueOf(s.toString()) % 100 != 0){
                        // Example: 150 leaves remainder 50, so it fails here with no toast; the
                        // confirm button then shows the rule hint.
                        isSubmit = false;
                    }else {
                        //赠送通话时长=当前输入时长*送通话的人数
                        if (Integer.valueOf(s.toString()) * count > Double.valueOf(mResidueDay)) {
                            // Example: balance 500, input 300, count 2: 300 % 100 is 0, but 600 >
                            // 500, so the gift is refused.
                            isSubmit = false;
                            ToastUtils.showShortCenterToast(CallTimeActivity.this,"赠送超出余额");
                        } else {
                            // Example: balance 500, input 200, count 2: 400 ≤ 500, so isSubmit
                            // becomes true and 400 is shown.
                            isSubmit = true;
                            mMinuteNumberTx.setText((Integer.valueOf(s.toString()) * count) + "");
                        }
                    }
                }
            }
        }
    };
}
