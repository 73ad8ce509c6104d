/*
 * Loads, edits and saves three report reminders (daily, weekly, monthly), each with an on/off
 * switch, a reminder time and a set of user ids. onCreate requests the current settings (tag 732),
 * and onSuccess fills the switches, time labels and the per-period id string, id list and result
 * string. The user then changes people through ReportPassonPeopleActivity, whose result comes back
 * in onNewIntent under selectType 3, 4 or 5, and changes times through ReportUtils dialogs, which
 * call selectDay, selectWeek or selectMonth. The save button posts all nine fields (tag 20872),
 * and the screen closes once the server answers with status 200.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity.ReportPassonPeopleActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 日报下级设置提醒
 */
public class NextLevelSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ReportUtils.SelectDayI {
    public static final String TAG = "NextLevelSetting";
    private Switch daySw;
    private Switch weekSw;
    private Switch monthSw;
    private ConstraintLayout constAll;
    /**
     * Each period's detail section is visible only while its switch is on; onCheckedChanged
     * toggles it.
     */
    private ConstraintLayout constDay;
    private ConstraintLayout constWeek;
    private ConstraintLayout constMonth;
    private TextView hintTv;
    private TextView selectNextDayTv;
    private TextView selectNextWeekTv;
    private TextView selectNextMonthTv;
    private TextView remindTimeDayTv;
    private TextView remindTimeWeekTv;
    private TextView remindTimeMonthTv;

    /**
     * Comma-separated user ids for the daily reminder. The load sets it from the server's people
     * and the people picker through onNewIntent; it is sent as is when saving.
     */
    String dayId = "";
    /**
     * Sent as dayreminddate, where empty means no reminder. It is set from dayRemindDate on load,
     * or by selectDay.
     */
    private String dayResult = "";//日发送提醒的日期
    /**
     * Holds the same ids as dayId, one per entry. It is posted as a sticky EventBus event before
     * the day picker opens.
     */
    public ArrayList<String> dayUserList = new ArrayList<>();

    /**
     * Comma-separated user ids for the monthly reminder, kept in step with monthUserList and sent
     * as monthreminduseridstr.
     */
    String monthId = "";
    /**
     * In server form this is a code and a time joined by a comma. Code 1 is labelled as the first
     * day of the month and code 2 as the last day. The value is sent unchanged as monthreminddate.
     */
    private String monthResult = "";//月,发送提醒的日期
    public ArrayList<String> monthUserList = new ArrayList<>();

    /**
     * Comma-separated user ids for the weekly reminder, kept in step with weekUserList and sent as
     * weekreminduseridstr.
     */
    String weekId = "";
    /**
     * In server form this is a weekday code from 1 to 7 and a time joined by a comma. For example
     * "3,X" is labelled 每周三 X, and 7 is labelled as Sunday.
     */
    private String weekResult = "";//周日期
    public ArrayList<String> weekUserList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_settings);
    }

    /**
     * Takes the picker's result when it brings this activity back. The id string replaces both the
     * period's Id string and its list. The count label comes from useridcount, not from the number
     * of ids.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing selectType is read as 3, so the result goes to the daily reminder.
        int selectType = intent.getIntExtra("selectType", 3);
        //	selectType	int	3 日 4 周 5月 （默认3）
        int useridcount = intent.getIntExtra("useridcount", 0);
        String useridstr = intent.getStringExtra("useridstr");
        switch (selectType) {
            case 3:
                dayId = useridstr;
                selectNextDayTv.setText(useridcount + "人");
                dayUserList.clear();
                for (String userId : dayId.split(",")) {
                    dayUserList.add(userId);
                }
                break;
            case 4:
                weekId = useridstr;
                selectNextWeekTv.setText(useridcount + "人");
                weekUserList.clear();
                for (String userId : weekId.split(",")) {
                    weekUserList.add(userId);
                }
                break;
            case 5:
                monthId = useridstr;
                selectNextMonthTv.setText(useridcount + "人");
                monthUserList.clear();
                for (String userId : monthId.split(",")) {
                    monthUserList.add(userId);
                }
                break;
            // Any other selectType leaves all three periods unchanged.
            default:

                break;
        }

    }

    /**
     * initView must run before the request, because onSuccess writes into the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Sets the label of the operation button; its click arrives in onIntentClick.
        setOperationContent("保存");

        initView();
        setLoadingDiaLog(true);
        // Tag 732 sends the response to the load branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=myremind", 732, this);
    }

    /**
     * This activity is the single listener for the six clickable labels and the three switches;
     * onClick and onCheckedChanged tell them apart by view id.
     */
    private void initView() {
        daySw = (Switch) findViewById(R.id.switch_day);
        weekSw = (Switch) findViewById(R.id.switch_week);
        monthSw = (Switch) findViewById(R.id.switch_month);

        constAll = (ConstraintLayout) findViewById(R.id.const_layout);
        constDay = (ConstraintLayout) findViewById(R.id.const_day);
        constWeek = (ConstraintLayout) findViewById(R.id.const_week);
        constMonth = (ConstraintLayout) findViewById(R.id.const_month);

        hintTv = (TextView) findViewById(R.id.tv_hint);
        selectNextDayTv = (TextView) findViewById(R.id.tv_select_next_day);
        selectNextWeekTv = (TextView) findViewById(R.id.tv_select_next_week);
        selectNextMonthTv = (TextView) findViewById(R.id.tv_select_next_month);
        remindTimeDayTv = (TextView) findViewById(R.id.tv_remind_time_day);
        remindTimeWeekTv = (TextView) findViewById(R.id.tv_remind_time_week);
        remindTimeMonthTv = (TextView) findViewById(R.id.tv_remind_time_month);

        selectNextDayTv.setOnClickListener(this);
        selectNextWeekTv.setOnClickListener(this);
        selectNextMonthTv.setOnClickListener(this);
        remindTimeDayTv.setOnClickListener(this);
        remindTimeWeekTv.setOnClickListener(this);
        remindTimeMonthTv.setOnClickListener(this);

        // The listeners are attached before the load arrives. When setChecked in onSuccess changes
        // a switch's state, it also shows or hides that period's section.
        daySw.setOnCheckedChangeListener(this);
        weekSw.setOnCheckedChangeListener(this);
        monthSw.setOnCheckedChangeListener(this);
    }

    /**
     * Handles both requests. Any status other than 200 shows the server's msg in a dialog and
     * changes no state.
     */
    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            // The three lists are cleared first, so a repeated load replaces the ids instead of
            // appending duplicates.
            if (tag == 732) {
                dayUserList.clear();
                weekUserList.clear();
                monthUserList.clear();
                jsonObject = jsonObject.getJSONObject("data");
                jsonObject.getByteValue("isOpenChilRemind");
                // A flag of 1 turns the switch on; any other value, including a missing flag read
                // as 0, turns it off.
                int dayRemind = jsonObject.getByteValue("isOpenDayRemind");
                daySw.setChecked(dayRemind == 1);
                String dayDate = jsonObject.getString("dayRemindDate");
                // The label shows 不提醒 when the date is empty. dayResult keeps the raw value, so
                // saving without changes sends back what was loaded.
                remindTimeDayTv.setText(TextUtils.isEmpty(dayDate) ? "不提醒" : "每日 " + dayDate);
                dayResult = dayDate;

                int weekRemind = jsonObject.getByteValue("isOpenWeekRemind");
                weekResult = jsonObject.getString("weekRemiDate");
                weekSw.setChecked(weekRemind == 1);
                String weekDate = weekResult;
                // Turns the weekday code into a label. An unknown code leaves the raw "code,time"
                // string as the label.
                if (!TextUtils.isEmpty(weekResult)) {
                    String[] split = weekDate.split(",");
                    switch (split[0]) {
                        case "1":
                            weekDate = "每周一 " + split[1];
                            break;
                        case "2":
                            weekDate = "每周二 " + split[1];
                            break;
                        case "3":
                            weekDate = "每周三 " + split[1];
                            break;
                        case "4":
                            weekDate = "每周四 " + split[1];
                            break;
                        case "5":
                            weekDate = "每周五 " + split[1];
                            break;
                        case "6":
                            weekDate = "每周六 " + split[1];
                            break;
                        case "7":
                            weekDate = "每周日 " + split[1];
                            break;
                        default:
                            break;
                    }
                }
                // The emptiness test uses weekResult, the raw value, while the label uses the
                // translated weekDate.
                remindTimeWeekTv.setText(TextUtils.isEmpty(weekResult) ? "不提醒" : weekDate);

                int monthRemind = jsonObject.getByteValue("isOpenMonthRemind");
                monthSw.setChecked(monthRemind == 1);
                monthResult = jsonObject.getString("monthReminDate");
                String monthDate = monthResult;
                // Only codes 1 and 2 are translated; any other code shows the raw string.
                if (!TextUtils.isEmpty(monthResult)) {
                    String[] split = monthDate.split(",");
                    switch (split[0]) {
                        case "1":
                            monthDate = "每月第一天 " + split[1];
                            break;
                        case "2":
                            monthDate = "每月最后一天 " + split[1];
                            break;
                        default:
                            break;
                    }
                }
                remindTimeMonthTv.setText(TextUtils.isEmpty(monthResult) ? "不提醒" : monthDate);

                // The count label is set only for a non-empty array. Otherwise it keeps its
                // current text.
                JSONArray dayReindUserRows = jsonObject.getJSONArray("dayReindUserRows");
                if (null != dayReindUserRows && dayReindUserRows.size() > 0) {
                    selectNextDayTv.setText(dayReindUserRows.size() + "人");
                    for (int i = 0; i < dayReindUserRows.size(); i++) {
                        dayUserList.add(dayReindUserRows.getJSONObject(i).getString("id"));
                    }
                }
                // Rebuilds the id string from the list. For example, rows with ids 5 and 8 give
                // "5,8", and no rows give an empty string.
                dayId = TextUtils.join(",", dayUserList);
                JSONArray weekReindUserRows = jsonObject.getJSONArray("weekReindUserRows");
                if (null != weekReindUserRows && weekReindUserRows.size() > 0) {
                    selectNextWeekTv.setText(weekReindUserRows.size() + "人");
                    for (int i = 0; i < weekReindUserRows.size(); i++) {
                        weekUserList.add(weekReindUserRows.getJSONObject(i).getString("id"));
                    }
                }
                weekId = TextUtils.join(",", weekUserList);
                JSONArray monthReindUserRows = jsonObject.getJSONArray("monthReindUserRows");
                if (null != monthReindUserRows && monthReindUserRows.size() > 0) {
                    selectNextMonthTv.setText(monthReindUserRows.size() + "人");
                    for (int i = 0; i < monthReindUserRows.size(); i++) {
                        monthUserList.add(monthReindUserRows.getJSONObject(i).getString("id"));
                    }
                }
                monthId = TextUtils.join(",", monthUserList);

            } else if (tag == 20872) {
                // 提醒信息设置
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                // The screen closes only after a successful save. A failed save stays open behind
                // the error dialog, so the user can retry.
                finish();

            }
        }
    }

    /**
     * Hides the loading dialog for either tag, so a failed save does not leave the screen blocked.
     */
    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Runs when the operation button labelled in onCreate is pressed. Ids and times are sent even
     * for periods whose switch is off, so turning a switch back on later still finds them on the
     * server.
     */
    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        HashMap<String, String> hashMap = new HashMap<>();
        /**
         * isopendayremind	日 0否 1是
         * isopenweekremind	周 0否 1是
         * isopenmonthremind	月 0否 1是
         * dayreminduseridstr	日需要提醒的人,多个逗号分割
         * weekreminduseridstr	周需要提醒的人,多个逗号分割
         * monthreminduseridstr	月需要提醒的人,多个逗号分割
         * dayreminddate / weekreminddate / monthreminddate	提醒时间,不提醒时为空
         */
        hashMap.put("isopendayremind", "" + (daySw.isChecked() ? 1 : 0));
        hashMap.put("isopenweekremind", "" + (weekSw.isChecked() ? 1 : 0));
        hashMap.put("isopenmonthremind", "" + (monthSw.isChecked() ? 1 : 0));
        hashMap.put("dayreminduseridstr", dayId);
        hashMap.put("weekreminduseridstr", weekId);
        hashMap.put("monthreminduseridstr", monthId);
        hashMap.put("dayreminddate", dayResult);
        hashMap.put("weekreminddate", weekResult);
        hashMap.put("monthreminddate", monthResult);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=setremind", 20872, hashMap, this);
    }

    /**
     * Opens the people picker for a period, or a time dialog for a period, depending on which
     * label was tapped. The picker carries the same 3/4/5 codes that onNewIntent reads back.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(NextLevelSettingActivity.this, ReportPassonPeopleActivity.class);
        String branchOfficeInfo = "" + PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo");
        // This permission value is passed on as "0"; every other value is forwarded unchanged.
        if (branchOfficeInfo.equals("999999999")) {
            branchOfficeInfo = "0";
        }
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        switch (view.getId()) {
            case R.id.tv_select_next_day:
                // A sticky event stays with EventBus after posting, so the picker, started on the
                // next lines, can still receive the current list when it registers.
                EventBus.getDefault().postSticky(dayUserList);
                intent.putExtra("selectType", 3);
                startActivity(intent);
                break;
            case R.id.tv_select_next_week:
                EventBus.getDefault().postSticky(weekUserList);
                intent.putExtra("selectType", 4);
                startActivity(intent);
                break;
            case R.id.tv_select_next_month:
                EventBus.getDefault().postSticky(monthUserList);
                intent.putExtra("selectType", 5);
                startActivity(intent);
                break;
            case R.id.tv_remind_time_day:
                // The result comes back through selectDay.
                ReportUtils.showDayDialogStr(NextLevelSettingActivity.this, this,remindTimeDayTv.getText().toString());
                break;
            case R.id.tv_remind_time_week:
                // As with the daily dialog, the current label, possibly 不提醒, is passed in, and the
                // answer comes back through selectWeek.
                ReportUtils.showWeekDialogStr(NextLevelSettingActivity.this, this,remindTimeWeekTv.getText().toString());
                break;
            case R.id.tv_remind_time_month:
                ReportUtils.showMonthDialogStr(NextLevelSettingActivity.this, this,remindTimeMonthTv.getText().toString());
                break;
        }
    }

    /**
     * Changes only visibility. Whether the period is on is read from the switch itself when
     * saving.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.switch_day:
                    constDay.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_week:
                    constWeek.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_month:
                    constMonth.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (compoundButton.getId()) {
                case R.id.switch_day:
                    constDay.setVisibility(View.GONE);
                    break;
                case R.id.switch_week:
                    constWeek.setVisibility(View.GONE);
                    break;
                case R.id.switch_month:
                    constMonth.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The title becomes the label. A result containing 不提醒 clears dayResult. Any other result has
     * every 每日 removed, so the day label's prefix is not sent.
     */
    @Override
    public void selectDay(String title, String result) {
        remindTimeDayTv.setText(title);
        if (result.contains("不提醒")) {
            dayResult = "";
        } else {
            dayResult = result.replace("每日", "");
        }
    }

    /**
     * Unlike selectDay, the result is stored without trimming, so it is sent in whatever form the
     * week dialog returns, except that 不提醒 becomes empty.
     */
    @Override
    public void selectWeek(String title, String result) {
        remindTimeWeekTv.setText(title);
        weekResult = result;
        if (weekResult.contains("不提醒")) {
            weekResult = "";
        }
    }

    /**
     * Same as selectWeek: any result containing 不提醒 clears monthResult, and any other result is
     * stored as given.
     */
    @Override
    public void selectMonth(String title, String result) {
        remindTimeMonthTv.setText(title);
        monthResult = result;
        if (monthResult.contains("不提醒")) {
            monthResult = "";
        }

    }

    @Override
    protected String setTitleString() {
        return "设置";
    }
}
