/*
 * Lets the user pick an assessment result and submit it for a progress record. Checking a radio
 * button sets assessResult to 1 or 2, and the title-bar action opens a confirmation dialog.
 * Confirming sends cspId from the intent and the chosen result in a GET request under code 20872.
 * Status 200 posts the string "AssessContent" on EventBus before showing the server message
 * through DialogBox.alertFins; any other status shows the message in a plain alert.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

/**
 * 评估结果选择
 */
public class AssessResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadGroup;
    private RadioButton mRad1, mRad2;
    /**
     * assessResult starts at 1, so submitting without touching the radio buttons sends 1; cspId
     * comes from the "cspId" intent extra and is 0 when absent.
     */
    private int assessResult = 1, cspId;//考核进度Id
    /**
     * Both are rebuilt on each showHintDialog call; alertDialog keeps the latest dialog so the
     * shared click listener can dismiss it.
     */
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;

    @Override
    protected String setTitleString() {
        return "评估结果";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {//提交
        showHintDialog();
    }

    /**
     * 提交前的确认对话框
     */
    private void showHintDialog() {
        albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        alertDialog = albuilder.create();
        View viewHint = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_dialog, null);
        TextView aleartText = (TextView) viewHint.findViewById(R.id.tv_check);
        TextView cancel = (TextView) viewHint.findViewById(R.id.tv_cancel);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The custom view is set after show(), once the dialog has created its window, so it
        // replaces the default alert layout.
        alertDialog.setContentView(viewHint);
        aleartText.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * Shared by the dialog's confirm and cancel texts; confirm dismisses, shows the loading dialog
     * and sends the request, while cancel only dismisses.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_check:
                    alertDialog.dismiss();
                    setLoadingDiaLog(true);
                    // Request code 20872 is the only code onSuccess acts on.
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=manuallyreview&id=" + cspId + "&assessResult=" + assessResult, 20872, AssessResultActivity.this);
                    break;
                case R.id.tv_cancel:
                    alertDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Puts "提交" in the title bar; tapping it reaches onIntentClick, which opens the
        // confirmation dialog.
        setOperationContent("提交");
        cspId = getIntent().getIntExtra("cspId", 0);
        mRadGroup = (RadioGroup) findViewById(R.id.radgroup);
        mRad1 = (RadioButton) findViewById(R.id.radioButton1);
        mRad2 = (RadioButton) findViewById(R.id.radioButton2);
        mRadGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves assessResult at its previous value.
        if (checkedId == mRad1.getId()) {
            assessResult = 1;
        } else if (checkedId == mRad2.getId()) {
            assessResult = 2;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                //点击确认先发送eventBus事件后再关闭界面
                EventBus.getDefault().post("AssessContent");
                DialogBox.alertFins(AssessResultActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(AssessResultActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // Only hides the loading dialog and passes the failure to Config.setRequestFailure;
        // assessResult and the screen stay unchanged, so the user can submit again.
        Config.setRequestFailure(AssessResultActivity.this, result);
    }
}
