/*
 * Form for changing one user's clock-in result for one sign date. A radio group sets state (0
 * normal, 1 leave early, 2 late, 3 absent) and shows the duration row for every choice except
 * normal. The minutes are typed or picked from a wheel of 10 to 60 minutes in steps of 10.
 * Complete posts the user, state, signType and minutes in the query string, with the remark and
 * date in the body; status 200 shows a toast and closes the screen, any other status shows the
 * server message in a dialog.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditClockInResultActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup editRadioGroup;
    /**
     * Read from the intent; here it is checked only by a branch with an empty body.
     */
    private int signState;
    /**
     * Passed unchanged as signType in the save request.
     */
    private int signType;
    private EditText durationTx;
    private TextView selectDurationIv;
    private TextView completeTv;
    private TextView resultTv, explainTv;
    /**
     * Matches the default radio choice rb_normal, so saving without touching the group sends 0.
     */
    private int state;//修改状态 0 normal  1:leaveEarly  2:arriveLate  3:absenteeism
    private int userid;
    private RelativeLayout durationRela;

    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    /**
     * Sent as "worksigndate" in the body of the save request.
     */
    private String worksigndate = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_edit_clock_in_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        userid = getIntent().getIntExtra("userid", 0);
        signState = getIntent().getIntExtra("signState", 0);
        signType = getIntent().getIntExtra("signType", 0);
        initViews();
        worksigndate = getIntent().getStringExtra("workSignDate");
        // Heading made from the user name, sign date and state text passed in the intent.
        resultTv.setText(getIntent().getStringExtra("userName") + " " + getIntent().getStringExtra("workSignDate") + " " + getIntent().getStringExtra("signStateStr"));
        explainTv.setText("考勤结果" + getIntent().getStringExtra("exceptionStateStr"));
    }

    private void initViews() {
        editRadioGroup = (RadioGroup) findViewById(R.id.radio_group_edit);
        selectDurationIv = (TextView) findViewById(R.id.iv_select_duration);
        resultTv = (TextView) findViewById(R.id.tv_result);
        explainTv = (TextView) findViewById(R.id.tv_explain);
        completeTv = (TextView) findViewById(R.id.tv_complete);
        durationTx = (EditText) findViewById(R.id.duration_tx);
        Utils.setEditCursorLast(durationTx);
        durationRela = (RelativeLayout) findViewById(R.id.duration_rela);
        // Filled in with 10 so the empty-input check on save passes even when the state is normal.
        durationTx.setText("10");
        completeTv.setOnClickListener(this);
        selectDurationIv.setOnClickListener(this);
        if (signState != 1 && signState != 2 && signState != 3) {
        }
        // check runs before the listener is attached, so the listener does not fire for this first
        // choice and the duration row keeps its visibility from the layout.
        editRadioGroup.check(R.id.rb_normal);
        editRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.rb_normal) {
                    state = 0;
                    durationRela.setVisibility(View.GONE);
                } else if (group.getCheckedRadioButtonId() == R.id.rb_late) {
                    state = 2;
                    durationRela.setVisibility(View.VISIBLE);
                } else if (group.getCheckedRadioButtonId() == R.id.rb_leave_early) {
                    state = 1;
                    durationRela.setVisibility(View.VISIBLE);
                } else if (group.getCheckedRadioButtonId() == R.id.rb_absenteeism) {
                    state = 3;
                    durationRela.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "修改结果";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            ToastUtils.showShortCenterToast(this, object.getString("msg"));
            finish();
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_duration:
                // The wheel dialog is built on the first tap and reused afterwards.
                if (alertDialog == null) {
                    showSelectCompanyDialog();
                } else {
                    alertDialog.show();
                }
                break;
            //保存修改结果
            case R.id.tv_complete:
                // The minutes field is required for every state, normal included.
                if (TextUtils.isEmpty(durationTx.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入分钟数");
                    break;
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>(); // 参数
                // The remark comes straight from the "signStateRemark" extra.
                map.put("exceptionstr", getIntent().getStringExtra("signStateRemark"));
                map.put("worksigndate",worksigndate);
                // The minutes are sent for every state. A wheel pick such as "30分钟" loses its unit
                // suffix and is sent as 30; a typed "25" is sent as 25.
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=manageupdatesignstate&userid=" + userid + "&state=" + state + "&signType=" + signType + "&value=" + durationTx.getText().toString().replace("分钟", ""), 20872, map, EditClockInResultActivity.this);
                break;
            case R.id.tv_confirm:
                // Only closes the dialog, because endSelect has already written the chosen text
                // into the duration field.
                alertDialog.dismiss();
                break;
        }
    }

    //时长选择器
    private void showSelectCompanyDialog() {
        // Bottom sheet with a cyclic wheel of durations, three rows visible at a time; each
        // finished scroll copies the chosen label, suffix included, into durationTx.
        View outerView = LayoutInflater.from(this).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheelView);
        TextView confirmTx = (TextView) outerView.findViewById(R.id.tv_confirm);
        confirmTx.setOnClickListener(this);
        wv.setData(getHourData());
        wv.setCyclic(true);
        wv.setItemNumber(3);
        wv.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                durationTx.setText(text);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        //初始化
        builder = new AlertDialog.Builder(EditClockInResultActivity.this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // setContentView is called after show, and the window is then stretched to full width at
        // the bottom.
        alertDialog.setContentView(outerView);
        //获取对话框当前的参数值
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams zjszLayoutParams = window.getAttributes();
        zjszLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(zjszLayoutParams);
    }

    /**
     * Wheel labels carry the 分钟 suffix, which the save request strips before sending.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("10分钟");
        list.add("20分钟");
        list.add("30分钟");
        list.add("40分钟");
        list.add("50分钟");
        list.add("60分钟");
        return list;
    }
}
