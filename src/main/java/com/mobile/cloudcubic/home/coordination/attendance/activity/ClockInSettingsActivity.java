/*
 * Drives an attendance-rule settings screen. Two switches show or hide the late-arrival and
 * quiet-time sections, two image buttons open SelectPersonnelActivity, and three reset labels open
 * a wheel dialog built by showResetLateTime. Before the dialog opens, onClick records in
 * selectStaus which field is being edited. The wheels' scroll callbacks write the current choices
 * into durationString and typeString, and the dialog's confirm label routes back into onClick,
 * which copies those strings into the field named by selectStaus. The activity itself is the click
 * and switch listener, so every branch is picked by view id.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;

/**
 *考勤设置
 */
public class ClockInSettingsActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ClockInSettingsActivity";
    private TextView offsetDistanceTv,officeTimeTv,offTimeTv,degreePeopleTv,fuctionaryPeopleTv
            ,resetLateTimeTv,lateMinuteTv,quietTimeHourTv,quietTimeDayTv,resetQuietTimeTv,resetQuietTimeTv2
            ,quietTimeHourTv2,quietTimeDayTv2;
    private EditText attednanceGroupNameEt;
    private EditText attednanceAddressEt;
    private ImageView clearAttendanceIv,offsetDistanceIv,officeTimeIv,offTimeIv,degreePeopleIv,functionaryPeopleIv;
    private Switch switchEarly,switchLate,switchQuiet;
    private LinearLayout totalLine;
    private RelativeLayout lateSettingRel;//迟到设置
    private LinearLayout quietSettingLine;//安静设置
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    /**
     * Value under the first wheel, set only from its selecting callback, so it holds whatever the
     * last scroll left, in any open of the dialog.
     */
    private String durationString;
    /**
     * Value under the second wheel, also set only while scrolling; used only when selectStaus is 2
     * or 3.
     */
    private String typeString;
    private View lineView;
    /**
     * Which field the open dialog edits: 1 late minutes, 2 first quiet-time pair, 3 second
     * quiet-time pair; read when tv_confirm is clicked.
     */
    private int selectStaus;
    /**
     * Choices for the second wheel, filled once in initViews.
     */
    ArrayList<String> dayList = new ArrayList<>();
    /**
     * Choices for the first wheel in quiet-time dialogs, filled once in initViews.
     */
    ArrayList<String> hourList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_settings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("规则");
        initViews();
    }

    private void initViews() {
        attednanceGroupNameEt = (EditText) findViewById(R.id.et_attendance_group_name);
        attednanceAddressEt = (EditText) findViewById(R.id.et_attendance_address);
        offsetDistanceTv = (TextView) findViewById(R.id.tv_offset_distance);
        officeTimeTv = (TextView) findViewById(R.id.tv_office_time);
        offTimeTv = (TextView) findViewById(R.id.tv_off_time);
        degreePeopleTv = (TextView) findViewById(R.id.tv_degree_people);
        fuctionaryPeopleTv = (TextView) findViewById(R.id.tv_functionary_people);
        clearAttendanceIv = (ImageView) findViewById(R.id.iv_clear_attendance_address);
        offsetDistanceIv = (ImageView) findViewById(R.id.iv_offset_distance);
        officeTimeIv = (ImageView) findViewById(R.id.iv_office_time);
        offTimeIv = (ImageView) findViewById(R.id.iv_off_time);
        degreePeopleIv = (ImageView) findViewById(R.id.iv_degree_people);
        functionaryPeopleIv = (ImageView) findViewById(R.id.iv_functionary_people);
        totalLine = (LinearLayout) findViewById(R.id.total_line);
        // Animates views in totalLine appearing or disappearing over 200 ms, so the GONE/VISIBLE
        // changes made in onCheckedChanged slide instead of jumping.
        LayoutTransition layoutTransition=new LayoutTransition();
        layoutTransition.setDuration(200);
        totalLine.setLayoutTransition(layoutTransition);
        switchEarly = (Switch) findViewById(R.id.switch_eraly);
        switchLate = (Switch) findViewById(R.id.switch_late);
        switchQuiet = (Switch) findViewById(R.id.switch_quiet);
        switchEarly.setOnCheckedChangeListener(this);
        switchLate.setOnCheckedChangeListener(this);
        switchQuiet.setOnCheckedChangeListener(this);
        clearAttendanceIv.setOnClickListener(this);
        degreePeopleIv.setOnClickListener(this);
        functionaryPeopleIv.setOnClickListener(this);
        lateSettingRel = (RelativeLayout) findViewById(R.id.rel_late_time_setting);
        resetLateTimeTv = (TextView) findViewById(R.id.tv_reset_late_time);
        lateMinuteTv = (TextView) findViewById(R.id.tv_late_minute);
        lineView = findViewById(R.id.line_view);
        resetLateTimeTv.setOnClickListener(this);
        quietSettingLine= (LinearLayout) findViewById(R.id.line_quiet_time_setting);
        quietTimeHourTv = (TextView) findViewById(R.id.tv_quiet_time_hour);
        quietTimeDayTv = (TextView) findViewById(R.id.tv_quiet_time_day);
        resetQuietTimeTv = (TextView) findViewById(R.id.tv_reset_quiet_time);
        quietTimeHourTv2= (TextView) findViewById(R.id.tv_quiet_time_hour2);
        quietTimeDayTv2 = (TextView) findViewById(R.id.tv_quiet_time_day2);
        resetQuietTimeTv2 = (TextView) findViewById(R.id.tv_reset_quiet_time2);
        resetQuietTimeTv.setOnClickListener(this);
        resetQuietTimeTv2.setOnClickListener(this);
        // Twelve entries, "1小时" through "12小时", shared by both quiet-time dialogs.
        for (int i = 1; i <=12 ; i++) {
            hourList.add(i+"小时");
        }
        // Two entries only; the day wheel is not cyclic, so it stops at each end.
        dayList.add("半天");
        dayList.add("一天");
    }

    @Override
    public void onFailure(Object returnObj, int requestCode) {

    }

    @Override
    public void onSuccess(String resultCode, int requestCode) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "考勤设置";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_clear_attendance_address://清空地址
                attednanceAddressEt.setText("");
                break;
            case R.id.iv_degree_people://部门人员
            {
                // Type 1 makes SelectPersonnelActivity show the attendance-staff title and keep
                // its select-all controls.
                Intent intent = new Intent(this, SelectPersonnelActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.iv_functionary_people://负责人
            {
                // Type 2 makes SelectPersonnelActivity use the person-in-charge title and hide its
                // select-all and check rows.
                Intent intent = new Intent(this, SelectPersonnelActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.tv_reset_late_time://重置迟到时间
                // Set before the dialog opens, because the confirm branch reads it to know where
                // the result goes.
                selectStaus=1;
                ArrayList<String> minuteList = new ArrayList<String>();
                // Built fresh on each click: 5, 10, … 120 gives 24 entries, "5分钟" to "120分钟".
                for (int i = 5; i <= 120; i+=5) {
                    minuteList.add(i+"分钟");
                }
                showResetLateTime(minuteList);
                break;
            case R.id.tv_reset_quiet_time://选择安静时间日期
                selectStaus=2;
                // Passing two lists makes showResetLateTime show both wheels; the second
                // quiet-time label below does the same but with selectStaus 3.
                showResetLateTime(hourList,dayList);
                break;
            case R.id.tv_reset_quiet_time2://选择安静时间日期
                selectStaus=3;
                showResetLateTime(hourList,dayList);
                break;
            // Comes from the confirm label inside the dialog, which showResetLateTime wires to
            // this listener.
            case R.id.tv_confirm:
                // Dismisses the dialog held in the field, which is the one most recently created
                // by showResetLateTime.
                alertDialog.dismiss();
                switch (selectStaus){
                    case 1://迟到时间设置
                        lateMinuteTv.setText(durationString);
                        // Only the first wheel's value is used here; the day wheel is hidden in
                        // this dialog.
                        break;
                    case 2://选择安静时间日期
                        quietTimeHourTv.setText(durationString);
                        quietTimeDayTv.setText(typeString);
                        break;
                    case 3://选择安静时间日期
                        quietTimeHourTv2.setText(durationString);
                        quietTimeDayTv2.setText(typeString);
                        break;
                    default: break;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switch_late://迟到
                if(isChecked){
                    // Late switch on: the divider is hidden and the late-time row shown; off
                    // reverses both.
                    lineView.setVisibility(View.GONE);
                    lateSettingRel.setVisibility(View.VISIBLE);
                }else {
                    lineView.setVisibility(View.VISIBLE);
                    lateSettingRel.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_quiet://安静
                if(isChecked){
                    // Quiet switch only toggles the quiet-time section; the early switch reaches
                    // the default branch and changes nothing.
                    quietSettingLine.setVisibility(View.VISIBLE);
                }else {
                    quietSettingLine.setVisibility(View.GONE);
                }
                break;
            default: break;
        }
    }

    /**
     * 重置迟到时间
     */
    private void showResetLateTime(ArrayList<String> ...list) {
        // Creates a new builder and dialog on every call, replacing alertDialog, so the confirm
        // branch always dismisses the latest one.
        albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        alertDialog = albuilder.create();
        View layout = LayoutInflater.from(this).inflate(R.layout.reset_time_dialog, null);
        WheelView hourWheelView = (WheelView) layout.findViewById(R.id.wheelView_hour);
        WheelView dalyWheelView = (WheelView) layout.findViewById(R.id.wheelView_day);
        TextView confirmTv = (TextView) layout.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        // The first wheel wraps around; it gets minutes when one list is passed and hours when two
        // are passed.
        hourWheelView.setCyclic(true);
        hourWheelView.setData(list[0]);
        hourWheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
               durationString=text;
            }
        });
        // One list hides the day wheel; with two or more, only list[1] is used for it and any
        // further lists are ignored.
        if (list.length>1){
            dalyWheelView.setCyclic(false);
            dalyWheelView.setData(list[1]);
            dalyWheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                }

                @Override
                public void selecting(int id, String text) {
                    typeString=text;
                }
            });
        }else {
            dalyWheelView.setVisibility(View.GONE);
        }
        // A tap outside closes the dialog without running the confirm branch, so the target fields
        // stay unchanged.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The custom layout is set after show() because AlertDialog installs its own content when
        // it is first shown, which would replace a view set earlier.
        alertDialog.setContentView(layout);
    }

}
