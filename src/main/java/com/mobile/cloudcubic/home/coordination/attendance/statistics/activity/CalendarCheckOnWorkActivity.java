/*
 * Shows one user's attendance calendar month by month, lists the punch records and approvals of a
 * chosen day, and sends exception rows into approval, edit or make-up flows. onCreate and the
 * month arrows post request 355, and setContent marks signed days and state dots on the
 * CustomCalendar. A day click posts request 357, which setSignListContent splits into approval
 * rows (mAppList) and punch rows (mList). Tapping a punch row's action (carsh) stores its index in
 * position and starts a screen chosen by the row's isToFlow value, or opens an action sheet of
 * workflow forms built from request 732. Every response comes through onSuccess and is routed by
 * its request code.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.CalendarEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockApprovalAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CustomCalendar;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that acts as its own calendar, click, list-item and punch-row listener, and receives
 * network callbacks through the onSuccess/onFailure pair that _Volley() is given.
 */
public class CalendarCheckOnWorkActivity extends BaseActivity implements View.OnClickListener, CustomCalendar.CalendarClickListener,
        AdapterView.OnItemClickListener, PunchTheClockAdapter.SignOnclick {
    /**
     * Taken from the "userId" extra and defaulting to 0 when it is absent; appended to every
     * attendance URL.
     */
    private int userid;
    /**
     * Month string from the "time" extra. It positions the calendar and is the "time" parameter of
     * the first month request.
     */
    private String timeStr;
    private CustomCalendar customCalendar;
    /**
     * Set to 1 by the month arrows; onDayClick and setContent clear it back to 0.
     */
    private int isPage;

    private TextView officeStatusTv, officeTimeTv, officeAddressTv, offStatusTv, offTimeTv, offAddressTv,
            leaveExplainTv, leaveDurationTv, wokerDurationTv, mShiftTx;

    private ImageView moreIv;
    /**
     * Date string of the last clicked day, later sent as "signCardBeginTime" to each approval
     * screen.
     */
    private String mChoiseTime;
    private ListViewScroll mSignList, mApprovalList;

    private PunchTheClockAdapter mAdapter;

    private PunchTheClockApprovalAdapter mApprovalAdapter;

    /**
     * Filled with the workflow forms parsed in setApproval, in the same order as the action sheet
     * items.
     */
    private ArrayList<InitiateApproval> applist = new ArrayList<InitiateApproval>();

    /**
     * Built on the first 732 response; once it exists, carsh shows it again instead of requesting
     * the forms.
     */
    private ActionSheetDialog mActionSheet = null;

    private ImageView mNoContentImg;
    private TextView mNoContentTx;

    private TextView orderInfoTv;
    private RelativeLayout unusualRel, editRel;
    private LinearLayout notArraygeWorkNot, arrangeWork;
    private TextView gradeTv;

    /**
     * Approval-flow rows of the chosen day, shared with mApprovalAdapter and read back by
     * onItemClick.
     */
    private ArrayList<SignRecord> mAppList = new ArrayList<SignRecord>();
    private int attendanceState;//1正常，2异地，3免考勤
    private int attendanceType;//2 弹出提示   3 显示最近的考勤

    /**
     * Index of the punch row last handled by carsh; the action sheet listeners read it when an
     * item is tapped.
     */
    private int position;
    private int isHoliday;
    /**
     * Used as "startSignTime" for every approval screen when isHoliday is 0.
     */
    private String lastWorkSignOutDate;

    /**
     * Punch rows of the chosen day, shared with mAdapter and indexed by position in carsh,
     * findDetails and the sheet listeners.
     */
    private ArrayList<SignRecord> mList = new ArrayList<SignRecord>();

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_coordination_attendance_statistice_workcalendar);
    }

    @Override
    protected String setTitleString() {
        return "考勤月历";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Reads the intent extras before initViews, because initViews passes timeStr to the
        // calendar.
        userid = getIntent().getIntExtra("userId", 0);
        timeStr = getIntent().getStringExtra("time");
        // Title width is 60% of the value Utils.getUISize derives from the screen.
        int minImageWidth = Utils.getUISize(this, 0.6);
        TextView title_name = (TextView) findViewById(R.id.all_titlename);
        DynamicView.dynamicSizeLinear(minImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT, title_name);
        // Views and adapters must exist before the request, since the response handler writes into
        // them.
        initViews();
        setLoadingDiaLog(true);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("time", timeStr);
        // Request code 355 marks the month query; onSuccess routes it to setContent.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonth&userid=" + userid,
                355, maps, this);
    }

    /**
     * Binds both lists to their backing ArrayLists, which are later changed in place and refreshed
     * with notifyDataSetChanged. It also sets the default placeholder for a day with no schedule
     * and moves the calendar to timeStr's month.
     */
    private void initViews() {
        mShiftTx = (TextView) findViewById(R.id.shift_tx);
        mApprovalList = (ListViewScroll) findViewById(R.id.approval_list);
        mApprovalAdapter = new PunchTheClockApprovalAdapter(this, mAppList);
        mApprovalList.setAdapter(mApprovalAdapter);
        mApprovalList.setOnItemClickListener(this);

        mSignList = (ListViewScroll) findViewById(R.id.sign_list);
        mAdapter = new PunchTheClockAdapter(this, mList);
        // Sends the punch-row action and detail taps to carsh and findDetails.
        mAdapter.setSignOnClick(this);
        mSignList.setAdapter(mAdapter);
        mNoContentImg = (ImageView) findViewById(R.id.nocontent_img);
        mNoContentTx = (TextView) findViewById(R.id.nocontent_text);
        mNoContentImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.common_bg_notscheduling));
        mNoContentTx.setText("管理员今日未给你排班");
        // The placeholder image is sized to 80% by 40% of the getUISize value.
        int imageWidth = Utils.getUISize(this, 0.8);
        int imageHeight = Utils.getUISize(this, 0.4);
        DynamicView.dynamicSizeLinear(imageWidth, imageHeight, mNoContentImg);
        orderInfoTv = (TextView) findViewById(R.id.tv_order_info);
        orderInfoTv.setOnClickListener(this);
        moreIv = findViewById(R.id.iv_more);
        moreIv.setOnClickListener(this);
        customCalendar = (CustomCalendar) findViewById(R.id.cal);
        // Shows the month passed in through the intent, so the first 355 response matches the grid
        // on screen.
        customCalendar.monthAppoint(timeStr);
        customCalendar.setCalendarClickListener(this);
    }

    /**
     * Goes back one month. isPage is set first so that onDayClick ignores the first day click
     * while it is 1.
     */
    @Override
    public void onLeftRowClick() {
        isPage = 1;
        setLoadingDiaLog(true);
        Map<String, Object> maps = new HashMap<>();
        // The calendar moves itself and returns the new month string, which becomes the "time"
        // parameter.
        String s = customCalendar.monthChange(-1);
        maps.put("time", s);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonth&userid=" + userid,
                355, maps, this);
    }

    /**
     * Same flow as onLeftRowClick, one month forward.
     */
    @Override
    public void onRightRowClick() {
        isPage = 1;
        setLoadingDiaLog(true);
        Map<String, Object> maps = new HashMap<String, Object>();
        String s = customCalendar.monthChange(+1);
        maps.put("time", s);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonth&userid=" + userid,
                355, maps, this);
    }

    @Override
    public void onTitleClick(String title, Date curDate) {
    }

    /**
     * Posts request 357 for the chosen date. If isPage is 1, the click only clears the flag and
     * sends nothing, so the first day click after a month change is skipped.
     */
    @Override
    public void onDayClick(int day, String date) {
        if (isPage == 1) {
            isPage = 0;
            return;
        }
        // Stored before the request so the later approval intents carry the date whose records are
        // shown.
        mChoiseTime = date;
        setLoadingDiaLog(true);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("attendancetime", date);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmonthattendancedetail&userid=" + userid,
                357, maps, this);
    }

    /**
     * The calendar calls this for days after today; nothing is loaded for them.
     */
    @Override
    public void onDayFutureClick() {
        ToastUtils.showShortCenterToast(this, "不能选择未来的日子");
    }

    @Override
    public void onWeekClick(int week, String currentDate) {
    }

    @Override
    public void refresh(int requestCode) {

    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Every response first hides the loading dialog. Code 355 goes to the month view, 357 to the
     * day lists and 732 to the workflow action sheet; other codes are ignored.
     */
    @Override
    public void onSuccess(String reuslt, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            setContent(reuslt);
        } else if (requestCode == 357) {
            setSignListContent(reuslt);
        } else if (requestCode == 732) {
            setApproval(reuslt);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Failures of all three requests share this handler, which only hides the dialog and
        // reports the error.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /*设置内容*/
    private void setContent(String result) {
        // Turns the month response into CalendarEntity lists. Only status 200 updates the
        // calendar; any other status shows the server's "msg" in an alert.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // Clears the month-change flag once the new month has loaded, so the next day click is
            // handled normally.
            if (isPage == 1) {
                isPage = 0;
            }
            JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
            List<CalendarEntity> days = new ArrayList<CalendarEntity>();
            List<CalendarEntity> allDays = new ArrayList<CalendarEntity>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // If "rows" is missing, the calendar is still given two empty lists.
            JSONArray array = JSON.parseArray(jsonObj.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject j = JSON.parseObject(array.get(i).toString());
                    CalendarEntity calendar = new CalendarEntity();
                    calendar.id = j.getIntValue("id");
                    calendar.signDate = j.getString("signDate");
                    calendar.workName = j.getString("workName") == null ? "" : j.getString("workName");
                    calendar.state = j.getIntValue("state");
                    // State 1 gives a red dot and state 2 an orange one. Any other state gets
                    // "#00ffffff", whose alpha byte 00 makes the dot transparent.
                    if (calendar.state == 1) {
                        calendar.colorPoint = "#f6564d";
                    } else if (calendar.state == 2) {
                        calendar.colorPoint = "#ff8635";
                    } else {
                        calendar.colorPoint = "#00ffffff";
                    }
                    calendar.isSign = j.getIntValue("isSign");
                    try {
                        // Takes the day of month from a yyyy-MM-dd signDate, so a date on the
                        // seventeenth gives day 17. If parsing fails, the trace is printed and day
                        // is not set.
                        Date date = format.parse(j.getString("signDate"));
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTime(date);
                        int day = gc.get(Calendar.DATE);
                        calendar.day = day;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only signed days (isSign 1) go to setDay, while allDays carries every row
                    // for the dots.
                    if (calendar.isSign == 1) {
                        days.add(calendar);
                    }
                    allDays.add(calendar);

                }
            }
            customCalendar.setDay(days);
            customCalendar.setPoint(allDays);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    //设置打卡内容
    private void setSignListContent(String result) {
        // Fills the day detail. It takes the header text and attendance flags, rebuilds the
        // approval list and then the punch list, and may append one extra absence row. A status
        // other than 200 shows "msg" in an alert and leaves everything as it was.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
            setTitleContent(jsonObj.getString("userName") + "的考勤月历");
            attendanceState = jsonObj.getIntValue("attendanceState");
            attendanceType = jsonObj.getIntValue("attendanceType");
            isHoliday = jsonObj.getIntValue("isHoliday");
            // Kept for carsh and the sheet listeners, which pick the start time from isHoliday and
            // lastWorkSignOutDate.
            lastWorkSignOutDate = jsonObj.getString("lastWorkSignOutDate");
            mNoContentTx.setText(jsonObj.getString("attendanceTipStr"));
            mShiftTx.setText(jsonObj.getString("workStateStr"));
            mNoContentTx.setText(jsonObj.getString("attendanceTipStr"));
            // The placeholder replaces the list only for state 3 with type 2; every other state
            // 1–3 combination shows the list. A state outside 1–3 leaves visibility as it was.
            if (attendanceState == 1) {//1正常
                mSignList.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
            } else if (attendanceState == 2) {//2异地
                mSignList.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
            } else if (attendanceState == 3) {//3免考勤
                if (attendanceType == 2) {
                    //2 弹出提示
                    mSignList.setVisibility(View.GONE);
                    mNoContentImg.setVisibility(View.VISIBLE);
                    mNoContentTx.setVisibility(View.VISIBLE);
                } else if (attendanceType == 3) {//3 显示最近的考勤
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                } else {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                }
            }

            // The approval list is cleared only when "sysFlowList" parses to an array, so a
            // response without the key leaves the previous rows in place.
            JSONArray array1 = JSON.parseArray(jsonObj.getString("sysFlowList"));
            if (array1 != null) {
                mAppList.clear();
                for (int i = 0; i < array1.size(); i++) {
                    JSONObject j = JSON.parseObject(array1.get(i).toString());
                    SignRecord record = new SignRecord();
                    record.id = j.getIntValue("flowID");//(申请类型)申请id
                    record.signType = j.getIntValue("flowType");//1请假，2出差，3考察，4特殊出勤申请，5加班申请
                    record.memoStr = j.getString("flowTitle");//审批流标题
                    // The row subtitle joins the flow date text and the work text with no
                    // separator.
                    record.signStateRemark = j.getString("flowDateStr") + j.getString("flowWorkStr");//显示时间
                    mAppList.add(record);
                }
            }
            mApprovalAdapter.notifyDataSetChanged();

            // Same rule as above: mList is rebuilt only when "signList" is present.
            JSONArray array = JSON.parseArray(jsonObj.getString("signList"));
            if (array != null) {
                mList.clear();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject j = JSON.parseObject(array.get(i).toString());
                    SignRecord record = new SignRecord();
                    record.id = j.getIntValue("signID");
                    record.signType = j.getIntValue("signType");
                    record.isShowLine = j.getIntValue("isShowLine");
                    // User id and name come from the outer data object, so every row carries the
                    // same person for EditClockInResultActivity.
                    record.userid = jsonObj.getIntValue("userId");
                    record.userName = jsonObj.getString("userName");
                    // isToFlow becomes exceptiontype, which chooses the branch in carsh: 1
                    // approval flow, 2 edit punch result, anything else make-up punch.
                    record.exceptiontype = j.getIntValue("isToFlow");
                    record.exceptionIcon = j.getString("exceptionIcon");
                    record.exceptionStr = j.getString("exceptionStr");
                    // Font and background colour are both set from the single "exceptionColor"
                    // value.
                    record.exceptionFontColor = j.getString("exceptionColor");
                    record.exceptionBackColor = j.getString("exceptionColor");
                    record.signDateStr = j.getString("signDateStr");
                    record.workSignDate = j.getString("workSignDate");
                    // The nested form model is optional. Without it, idd, fromId, workFlowName and
                    // the counts keep their defaults, and carsh then falls through to
                    // ApprovalProcessActivity.
                    JSONObject object = JSON.parseObject(j.getString("exceptionFormModel"));
                    if (object != null) {
                        record.idd = object.getIntValue("id");
                        record.isFrontWork = object.getIntValue("isFrontWork");
                        record.signCardTomorrowTime = object.getIntValue("signCardTomorrowTime");
                        record.fromId = object.getString("workFlowFromId");
                        record.workFlowName = object.getString("workFlowName");
                        record.workFlowInfoCount = object.getIntValue("workFlowInfoCount");
                    }
                    record.memoStr = j.getString("memoStr");
                    record.timeStr = j.getString("timeStr");
                    record.isInnerSign = j.getIntValue("isInnerSign");
                    record.memo = j.getString("memo");
                    record.signState = j.getIntValue("signState");
                    record.signStateStr = j.getString("signStateStr");
                    record.signBlockStr = j.getString("signBlockStr");
                    record.signBlockColor = j.getString("signBlockColor");
                    record.signStateRemark = j.getString("signStateRemark");
                    record.signDate = j.getString("signDate");
                    record.signAddress = j.getString("signAddress");
                    record.signStateColor = j.getString("signStateColorStr");
                    record.exceptionStateStr = j.getString("exceptionStateStr");
                    // Every row gets a non-null image list, even an empty one, so findDetails can
                    // always hand it to the image view.
                    record.mImageList = new ArrayList<String>();
                    JSONArray array2 = JSON.parseArray(j.getString("imageList"));
                    if (array2 != null) {
                        for (int j1 = 0; j1 < array2.size(); j1++) {
                            JSONObject jsonObject1 = JSON.parseObject(array2.get(j1).toString());
                            if (jsonObject1 != null) {
                                // Paths containing "http" are kept as they are; other paths are
                                // taken as relative and prefixed with Utils.getHost().
                                if (jsonObject1.getString("path").contains("http")) {
                                    record.mImageList.add(jsonObject1.getString("path"));
                                } else {
                                    record.mImageList.add(Utils.getHost() + jsonObject1.getString("path"));
                                }
                            }
                        }
                    }
                    mList.add(record);
                }
            }
            // With state 3 and type 3, one extra row is appended after the real punches. It is
            // flagged isnoSign = 1 and labelled as a full day of absence.
            if (attendanceState == 3 && attendanceType == 3) {
                SignRecord record = new SignRecord();
                record.isnoSign = 1;
                record.signStateStr = "旷工一天";
                mList.add(record);
            }
            mAdapter.notifyDataSetChanged();
            // TRANSCRIPT_MODE_ALWAYS_SCROLL makes the list scroll to its last row when the data
            // changes.
            mSignList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Builds the make-up action sheet from the workflow forms and shows it; a failed status only
     * shows a toast. Each item's listener keeps its own jsonObj2 but reads position, mList and
     * mChoiseTime when tapped, so it always acts on the row carsh stored last.
     */
    private void setApproval(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
            // The dialog is created once. carsh sends request 732 only while it is null, so items
            // are normally added in just one pass.
            if (mActionSheet == null) {
                mActionSheet = new ActionSheetDialog(this);
                mActionSheet.builder();
                mActionSheet.setCancelable(true);
                mActionSheet.setCanceledOnTouchOutside(true);
            }

            JSONArray array = JSON.parseArray(jsonObj.getString("rows"));
            if (array != null) {
                applist.clear();
                for (int i = 0; i < array.size(); i++) {
                    final JSONObject jsonObj2 = JSON.parseObject(array.get(i).toString());
                    InitiateApproval approval = new InitiateApproval();
                    approval.id = jsonObj2.getIntValue("id");
                    approval.name = jsonObj2.getString("formName");
                    approval.isFrontWork = jsonObj2.getIntValue("isFrontWork");
                    approval.fromId = jsonObj2.getString("workFlowFromId");
                    approval.workFlowName = jsonObj2.getString("workFlowName");
                    approval.workFlowInfoCount = jsonObj2.getIntValue("workFlowInfoCount");
                    approval.signCardTomorrowTime = jsonObj2.getIntValue("signCardTomorrowTime");
                    applist.add(approval);

                    mActionSheet.addSheetItem(jsonObj2.getString("workFlowName"), ActionSheetDialog
                            .SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Three routes in fixed order: more than one workflow goes to
                            // ChoiseProcessActivity, else a non-zero isFrontWork goes to
                            // ChoiseFrontApprovalActivity, else ApprovalProcessActivity.
                            if (jsonObj2.getIntValue("workFlowInfoCount") > 1) {
                                Intent intent = new Intent(CalendarCheckOnWorkActivity.this, ChoiseProcessActivity
                                        .class);
                                intent.putExtra("fromId", jsonObj2.getString("workFlowFromId"));
                                intent.putExtra("id", jsonObj2.getIntValue("id"));
                                intent.putExtra("title", jsonObj2.getString("workFlowName"));
                                intent.putExtra("type", 1);
                                intent.putExtra("isSign", 1);
                                intent.putExtra("signCardBeginTime", mChoiseTime);
                                intent.putExtra("signState", mList.get(position).signState);
                                intent.putExtra("signCardTomorrowTime", jsonObj2.getIntValue("signCardTomorrowTime"));
                                if (mList.size() > 0) {
                                    // The start time is lastWorkSignOutDate when isHoliday is 0,
                                    // otherwise the first punch row's signDateStr.
                                    if (isHoliday == 0) {
                                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                                    } else {
                                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                    }
                                    // A selected row with signState 5 or lower ends at its own
                                    // workSignDate (signState 3 uses workSignDate); a higher state
                                    // such as 6 ends at the last punch row's signDateStr.
                                    if (mList.get(position).signState <= 5) {
                                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                    } else {
                                        intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                    }
                                }
                                startActivity(intent);
                            } else if (jsonObj2.getIntValue("isFrontWork") > 0) {
                                Intent intent = new Intent(CalendarCheckOnWorkActivity.this, ChoiseFrontApprovalActivity.class);
                                intent.putExtra("fromId", jsonObj2.getString("workFlowFromId"));
                                intent.putExtra("id", jsonObj2.getIntValue("id"));
                                intent.putExtra("frontId", jsonObj2.getIntValue("isFrontWork"));
                                intent.putExtra("title", jsonObj2.getString("workFlowName"));
                                intent.putExtra("isSign", 1);
                                intent.putExtra("signCardBeginTime", mChoiseTime);
                                intent.putExtra("signState", mList.get(position).signState);
                                intent.putExtra("signCardTomorrowTime", jsonObj2.getIntValue("signCardTomorrowTime"));
                                if (mList.size() > 0) {
                                    if (isHoliday == 0) {
                                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                                    } else {
                                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                    }
                                    if (mList.get(position).signState <= 5) {
                                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                    } else {
                                        intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                    }
                                }
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CalendarCheckOnWorkActivity.this, ApprovalProcessActivity.class);
                                // ApprovalProcessActivity gets the form id as "fromId" and
                                // workFlowFromId as "id", the reverse of the other two branches;
                                // carsh uses the same mapping.
                                intent.putExtra("fromId", jsonObj2.getIntValue("id"));
                                intent.putExtra("id", jsonObj2.getString("workFlowFromId"));
                                intent.putExtra("title", jsonObj2.getString("workFlowName"));
                                intent.putExtra("signCardBeginTime", mChoiseTime);
                                intent.putExtra("signState", mList.get(position).signState);
                                intent.putExtra("signCardTomorrowTime", jsonObj2.getIntValue("signCardTomorrowTime"));
                                if (mList.size() > 0) {
                                    if (isHoliday == 0) {
                                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                                    } else {
                                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                    }
                                    if (mList.get(position).signState <= 5) {
                                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                    } else {
                                        intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                    }
                                }
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
            // Shows the sheet after the loop, so all items are added before it opens.
            mActionSheet.show();
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        }
    }

    /**
     * The more icon and the order text both open RankListActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
            case R.id.tv_order_info:
                Intent intent = new Intent(this, RankListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the approval detail for the tapped flow row, using the flowID stored as SignRecord.id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ApprovalDetailsActivity.class);
        intent.putExtra("id", mAppList.get(position).id);
        startActivity(intent);
    }

    /**
     * Handles the action on punch row position. The index is stored first because the action sheet
     * listeners read it later. exceptiontype 1 routes like setApproval but uses the row's own form
     * model; 2 opens the punch edit screen; anything else opens the make-up sheet.
     */
    @Override
    public void carsh(int position) {
        this.position = position;
        //改考勤
        if (mList.get(position).exceptiontype == 1) {
            if (mList.get(position).workFlowInfoCount > 1) {
                Intent intent = new Intent(this, ChoiseProcessActivity.class);
                intent.putExtra("fromId", mList.get(position).fromId);
                intent.putExtra("id", mList.get(position).idd);
                intent.putExtra("title", mList.get(position).workFlowName);
                intent.putExtra("type", 1);
                intent.putExtra("isSign", 1);
                intent.putExtra("signCardBeginTime", mChoiseTime);
                intent.putExtra("signState", mList.get(position).signState);
                intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                if (mList.size() > 0) {
                    if (isHoliday == 0) {
                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                    } else {
                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                    }
                    // Unlike setApproval, a signState above 5 ends at this row's own signDateStr,
                    // not the last row's.
                    if (mList.get(position).signState <= 5) {
                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                    } else {
                        intent.putExtra("endSignTime", mList.get(position).signDateStr);
                    }
                }
                startActivity(intent);
            } else if (mList.get(position).isFrontWork > 0) {
                Intent intent = new Intent(this, ChoiseFrontApprovalActivity.class);
                intent.putExtra("fromId", mList.get(position).fromId);
                intent.putExtra("id", mList.get(position).idd);
                intent.putExtra("frontId", mList.get(position).isFrontWork);
                intent.putExtra("title", mList.get(position).workFlowName);
                intent.putExtra("isSign", 1);
                intent.putExtra("signCardBeginTime", mChoiseTime);
                intent.putExtra("signState", mList.get(position).signState);
                intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                if (mList.size() > 0) {
                    if (isHoliday == 0) {
                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                    } else {
                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                    }
                    if (mList.get(position).signState <= 5) {
                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                    } else {
                        intent.putExtra("endSignTime", mList.get(position).signDateStr);
                    }
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ApprovalProcessActivity.class);
                // Keys are swapped again for ApprovalProcessActivity: "fromId" gets the form id
                // idd and "id" gets workFlowFromId. Only this branch also passes signDateStr and
                // isHoliday.
                intent.putExtra("fromId", mList.get(position).idd);
                intent.putExtra("id", mList.get(position).fromId);
                intent.putExtra("title", mList.get(position).workFlowName);
                intent.putExtra("signDateStr", mList.get(position).signDateStr);
                intent.putExtra("signCardBeginTime", mChoiseTime);
                intent.putExtra("signState", mList.get(position).signState);
                intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                if (mList.size() > 0) {
                    if (isHoliday == 0) {
                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                    } else {
                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                    }
                    if (mList.get(position).signState <= 5) {
                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                    } else {
                        intent.putExtra("endSignTime", mList.get(position).signDateStr);
                    }
                }
                intent.putExtra("isHoliday", isHoliday);
                startActivity(intent);
            }
        }
        //改打卡时间
        else if (mList.get(position).exceptiontype == 2) {
            // Passes the row's user, state texts, signType and workSignDate so the edit screen can
            // show the current result.
            Intent intent = new Intent(this, EditClockInResultActivity.class);
            intent.putExtra("userid", mList.get(position).userid);
            intent.putExtra("userName", mList.get(position).userName);
            intent.putExtra("signStateRemark", mList.get(position).signStateRemark);
            intent.putExtra("signState", mList.get(position).signState);
            intent.putExtra("workSignDate", mList.get(position).workSignDate);
            intent.putExtra("signStateStr", mList.get(position).signStateStr);
            intent.putExtra("exceptionStateStr", mList.get(position).exceptionStateStr);
            intent.putExtra("signType", mList.get(position).signType);
            startActivity(intent);
        }
        //补卡
        else {
            // Reuses the sheet if it was built earlier; otherwise request 732 loads the forms and
            // setApproval builds and shows it.
            if (mActionSheet != null) {
                mActionSheet.show(1);
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getsysworkflowform",
                        732, this);
            }
        }
    }

    /**
     * Shows the punch note of row position in a non-cancelable dialog. The note is rendered as
     * HTML through Utils.isContentHtml and the row's images are shown in a three-column grid below
     * it.
     */
    @Override
    public void findDetails(int position) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background_white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = ViewUtils.getTextView(this, 546223, getResources().getColor(R.color
                .wuse41), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, "");
        textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 10), Utils.dip2px(this, 10), Utils.dip2px(this,
                10));
        textView.setText(Utils.isContentHtml(mList.get(position).memo));
        linearLayout.addView(textView);
        ImageSelectView mIamgeSelect = new ImageSelectView(this);
        mIamgeSelect.clearStyle(R.color.white);
        mIamgeSelect.clearMargin();
        mIamgeSelect.setGridNum(3);
        mIamgeSelect.setClientUrlStyle();
        linearLayout.addView(mIamgeSelect);
        new AlertDialog(this).builder().setTitle("打卡备注").setBackGround().setView(linearLayout, this).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
        // The image list is passed in after the dialog is shown.
        mIamgeSelect.setResults(mList.get(position).mImageList);
    }

    /**
     * Recolours the backgrounds of unusualRel, editRel and officeStatusTv. Each background must be
     * a GradientDrawable, or the cast throws ClassCastException. The two frames get transparent
     * fills with 1px strokes; officeStatusTv gets a solid DynamicColor5 fill.
     */
    private void initView() {
        GradientDrawable drawable1 = (GradientDrawable) unusualRel.getBackground();
        drawable1.setColor(Color.TRANSPARENT);
        drawable1.setStroke(1, getResources().getColor(R.color.DynamicColor1));

        GradientDrawable drawable2 = (GradientDrawable) editRel.getBackground();
        drawable2.setColor(Color.TRANSPARENT);
        drawable2.setStroke(1, getResources().getColor(R.color.DynamicColor5));

        GradientDrawable drawable3 = (GradientDrawable) officeStatusTv.getBackground();
        drawable3.setColor(getResources().getColor(R.color.DynamicColor5));
    }
}
