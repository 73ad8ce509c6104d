/*
 * Shows one user's attendance for a month as an expandable list: each group row has a name, a
 * description and a count, and it holds that group's clock-in records as its children. The user id
 * and name come from the intent, and a "timeStr" date sets the starting month. oldMonth holds the
 * chosen date as year-month-day and is sent as "time" in every request. onCreate and the month
 * picker send the same POST tagged 355, and setContent rebuilds personInfoList, which the adapter
 * was built with, from each reply. The rank row opens RankListActivity.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PersonageExpandAdapger;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.InfoList;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人统计
 */
public class PersonageStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_date;
    private ImageView calendarIv;
    private TextView clockInRankTv;
    private RelativeLayout rankReal;
    private LinearLayout dateLinear;
    private ExpandableListView expandView;

    /**
     * Despite its name, this holds a full year-month-day string. It is sent as "time" and also
     * sets the picker's starting date.
     */
    private String oldMonth;
    /**
     * Defaults to 0 when the intent has no "userId" extra; it goes into the request URL's query
     * string.
     */
    private int userId;

    private PersonageExpandAdapger personageExpandAdapger;
    private List<PersonInfo> personInfoList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_personage_statistics);
    }

    @Override
    protected String setTitleString() {
        return "统计";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        userId = getIntent().getIntExtra("userId", 0);
        // If the "userName" extra is missing, string concatenation puts the text "null" into the
        // title.
        setTitleContent(getIntent().getStringExtra("userName") + "的统计");
        initViews();

        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // If timeStr is missing or not yyyy-MM-dd, parse fails or throws and date stays null;
            // the exception is only printed and the calendar then keeps today's date.
            date = format.parse(getIntent().getStringExtra("timeStr"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null) {
            c.setTime(date);
        }
        // Calendar months start at 0, so 1 is added; a one-digit result is padded, for example
        // MONTH 4 gives "5", which becomes "05".
        String monthStr = ""+(c.get(Calendar.MONTH)+1);
        // Only the month is padded here, so day 7 gives "-7" at the end, whereas the picker path
        // writes "-07" through DateFormat.
        oldMonth = c.get(Calendar.YEAR)+"-"+(monthStr.length()==1?"0"+monthStr:monthStr)+"-"+c.get(Calendar.DAY_OF_MONTH);
        // The label shows only year and month, although the request carries a full date.
        tv_date.setText(c.get(Calendar.YEAR)+"-"+(monthStr.length()==1?"0"+monthStr:monthStr));

        setLoadingDiaLog(true);
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("time", oldMonth);
        // userid goes in the URL and time goes in the POST body; the same request is repeated in
        // onDateSet.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall&userid="+userId,
                355, mapParam, this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        clockInRankTv = (TextView) findViewById(R.id.tv_clock_in_rank); //打卡排名

        calendarIv = (ImageView) findViewById(R.id.iv_calendar);
        calendarIv.setOnClickListener(this);
        dateLinear = (LinearLayout) findViewById(R.id.date_linear);
        dateLinear.setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);

        rankReal = (RelativeLayout) findViewById(R.id.real_rank);
        rankReal.setOnClickListener(this);

        expandView = (ExpandableListView) findViewById(R.id.expand_listview);
        personageExpandAdapger = new PersonageExpandAdapger(this, personInfoList);
        personageExpandAdapger.setUserIds(userId);
        expandView.setAdapter(personageExpandAdapger);
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // 只保留当前展开的分组
                for (int i = 0; i < expandView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandView.isGroupExpanded(i) && i != groupPosition) {
                        expandView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String result, int flag) {
        // No pull-to-refresh view is used here, so only the loading dialog needs closing.
        setLoadingDiaLog(false);
        switch (flag) {
            case 355: //个人考勤打卡记录
                setContent(result);
                break;
        }

    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // On failure the previously shown groups stay in the list.
        Config.setRequestFailure(this, error);
    }

    /**
     * 设置加载内容
     */
    private void setContent(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }

        JSONObject jb = JSON.parseObject(json.getString("data"));
        // The ranking sentence is shown exactly as the server sends it.
        clockInRankTv.setText(jb.getString("rankMsg"));
        // Each reply replaces all groups; there is no paging here.
        personInfoList.clear();
        JSONArray rowsOrder = JSON.parseArray(jb.getString("rows"));
        if (rowsOrder != null) {
            for (int index = 0; index < rowsOrder.size(); index++) {
                JSONObject dataJson = JSON.parseObject(rowsOrder.get(index).toString());
                PersonInfo info = new PersonInfo();
                info.id = dataJson.getIntValue("id");
                info.name = dataJson.getString("name");
                info.timeCount = dataJson.getString("desc");
                info.count = dataJson.getIntValue("count");
                // Each group gets its own child list, which stays empty when "childRow" is
                // missing.
                List<InfoList> cachList = new ArrayList<>();
                JSONArray infoListJson = JSON.parseArray(dataJson.getString("childRow"));
                if (infoListJson != null) {
                    for (int i = 0; i < infoListJson.size(); i++) {
                        JSONObject cachJson = JSON.parseObject(infoListJson.get(i).toString());
                        InfoList cachInfo = new InfoList();
                        cachInfo.signDate = cachJson.getString("signDate");
                        // "signDateStr" is what is shown as the clock-in time, and "remark" is the
                        // explanation; the raw "signDate" is kept as well.
                        cachInfo.clockInTime = cachJson.getString("signDateStr");
                        cachInfo.clockInExplain = cachJson.getString("remark");
                        cachList.add(cachInfo);
                    }
                }
                info.infoLists = cachList;

                personInfoList.add(info);
            }
        }
        personageExpandAdapger.notifyDataSetChanged();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_linear:
            case R.id.iv_calendar:
                // Makes the default locale match the app's configured locale before the picker is
                // built, so the dialog and date formatting follow it.
                Locale.setDefault(getResources().getConfiguration().locale);
                Calendar c = Calendar.getInstance();
                Date date = null;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // oldMonth is always built in onCreate or onDateSet in a form this pattern
                    // accepts, so the picker opens on the currently chosen date.
                    date = format.parse(oldMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);
                final Calendar finalC = c; //必须设置为Final
                DatePickerDialog dateDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // Because the day column may be hidden below, dayOfMonth is then usually
                        // the day the picker was opened with.
                        finalC.set(year, monthOfYear, dayOfMonth);
                        String monthStr = ""+(finalC.get(Calendar.MONTH)+1);
                        tv_date.setText(finalC.get(Calendar.YEAR)+"-"+(monthStr.length()==1?"0"+monthStr:monthStr)); //显示（年-月）
                        // DateFormat pads month and day to two digits, for example month index 4
                        // and day 7 give "-05-07".
                        oldMonth = DateFormat.format("yyyy-MM-dd", finalC).toString();

                        setLoadingDiaLog(true);
                        Map<String, String> mapParam = new HashMap<>();
                        mapParam.put("time", oldMonth);
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall&userid="+userId,
                                355, mapParam, PersonageStatisticsActivity.this);
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Clears the window background so that only the Holo dialog's own frame is drawn.
                dateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dateDialog.setTitle("选择时间");
                dateDialog.show();
                // The day column is reached by child index in the DatePicker's internal view tree,
                // and that tree differs between SDK levels, so it is hidden only below 11 or above
                // 14. Any exception is caught, and the dialog then stays open with the day column
                // visible.
                try {
                    // 隐藏日期选择器中的"日"列
                    if(Utils.getSDKVersionNumber()<11){
                        ((ViewGroup) dateDialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }else if(Utils.getSDKVersionNumber()>14){
                        ((ViewGroup) ((ViewGroup) dateDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.real_rank:
                // Opens the ranking screen without passing a user or month.
                startActivity(new Intent(this, RankListActivity.class));
                break;
        }
    }
}
