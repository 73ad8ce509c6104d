/*
 * Shows the people counted under one attendance state (the "id" extra) in one department for one
 * month, as a paged, pull-to-refresh list. Every list load is a paged POST with request code 355
 * that carries department, state and the month held in timeStr. After the first successful load,
 * the department filter list is fetched once with code 357; it names the header and may switch the
 * department. The date picker and the department wheel both change these shared fields, reset
 * pageIndex to 1 and reload. Tapping a person opens PersonageStatisticsActivity for that user and
 * month.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PeopleInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.WheelView;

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
 * 考勤分类详情
 */
public class ClockInClassifyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView clockInClassifyTx,clockInDateTx;
    private ListViewScroll peopleInfoLv;
    private LinearLayout dateSelectLy, companyClassifyLy;

    private PeopleInfoAdapter peopleInfoAdapter;
    /**
     * Backing list for peopleInfoAdapter; it is cleared when page 1 arrives and appended to for
     * later pages.
     */
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Starts at 1. Every reload from a new date, a new department or a pull-down sets it back to
     * 1, and a pull-up moves it to the next page.
     */
    private int pageIndex = 1;//页数

    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    /**
     * Wheel index last chosen in the department dialog; it indexes choiselist on confirm. It stays
     * 0 until the wheel is scrolled, so confirming right away picks the first entry.
     */
    private int position;
    /**
     * 0 until the first list response succeeds, then 1, so the department filter is requested at
     * most once.
     */
    private int isGetCompany;//判断是否获取考勤公司

    /**
     * Department filter entries in server order; the wheel shows their names in the same order, so
     * a wheel index is also an index into this list.
     */
    ArrayList<CurrencyEntity> choiselist = new ArrayList<>();
    private int id;
    private int department;

    /**
     * Selected day as yyyy-MM-dd. It is sent as "attendancetime" and forwarded to the per-person
     * screen; the header shows only its year and month.
     */
    private String timeStr = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_clock_info_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // state and department go into the query string of every list request.
        id = getIntent().getIntExtra("id", 0);
        department = getIntent().getIntExtra("department", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        initViews();
        // initViews must run before this request because it fills timeStr from the "timeStr"
        // extra; otherwise attendancetime would be sent empty.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>(); // 参数
        map.put("attendancetime", timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department="+department+"&state=" + id, pageIndex, Config.pageSize, 355, map, this);
    }

    private void initViews() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>(); // 参数
                map.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department="+department+"&state=" + id, pageIndex, Config.pageSize, 355, map, ClockInClassifyDetailActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request and rolled back in onFailure, so a failed load
                // is asked for again on the next pull-up.
                pageIndex++;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>(); // 参数
                map.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department="+department+"&state=" + id, pageIndex, Config.pageSize, 355, map, ClockInClassifyDetailActivity.this);
            }
        });
        clockInClassifyTx = (TextView) findViewById(R.id.tv_clock_in_classify);
        clockInDateTx = (TextView) findViewById(R.id.tv_clock_in_date);
        peopleInfoLv = (ListViewScroll) findViewById(R.id.lv_people_info);
        ScrollConstants.setListViewEmpty(peopleInfoLv, this);
        dateSelectLy = (LinearLayout) findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) findViewById(R.id.line_company_classify);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        peopleInfoAdapter = new PeopleInfoAdapter(this, clockInPeopleInfos);
        peopleInfoLv.setAdapter(peopleInfoAdapter);
        peopleInfoLv.setOnItemClickListener(this);

        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("timeStr"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        // Calendar months are zero-based, so month index 2 gives "3", which is padded to "03"
        // below.
        String montyhStr = (c.get(Calendar.MONTH) + 1) + "";
        // Only the month is zero-padded, the day of month is written as is.
        timeStr = c.get(Calendar.YEAR) + "-" + (montyhStr.length() == 1 ? "0" + montyhStr : montyhStr) + "-" + c.get(Calendar.DATE);
        clockInDateTx.setText(c.get(Calendar.YEAR)+"-"+(montyhStr.length()==1?"0"+montyhStr:montyhStr));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation for any response code, even one no case handles.
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 355:
                setDataContent(result);
                // The flag is set before the request is sent, so later pages and refreshes that
                // succeed do not fetch the filter again.
                if(isGetCompany == 0){
                    isGetCompany = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter", 357, this);
                }
                break;
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the pull-up increment so the page that failed is asked for again; page 1 is
        // never lowered.
        if (requestCode == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(ClockInClassifyDetailActivity.this, error);
    }

    private void setDataContent(String result) {
        // A status other than 200 shows the server message and leaves the list as it was.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(ClockInClassifyDetailActivity.this, object.getString("msg"));
            return;
        }
        JSONObject object1 = JSON.parseObject(object.getString("data"));
        // Page 1 replaces the list and later pages append. For example, a pull-up with pageIndex 2
        // adds that page's rows under the first page's rows.
        if(pageIndex==1){
            clockInPeopleInfos.clear();
        }
        JSONArray array = JSON.parseArray(object1.getString("rows"));
        // A missing "rows" array adds nothing, but the adapter is still notified.
        if(array != null){
            for(int i = 0;i<array.size();i++){
                JSONObject object2 = JSON.parseObject(array.get(i).toString());
                ClockInPeopleInfo clockInPeopleInfo = new ClockInPeopleInfo();
                clockInPeopleInfo.id = object2.getIntValue("id");
                clockInPeopleInfo.name = object2.getString("name");
                clockInPeopleInfo.headUrl = object2.getString("avatars");
                clockInPeopleInfo.depatrment = object2.getString("departmentName");
                clockInPeopleInfo.columnStr = object2.getString("columnStr");
                // Filled from the "util" key of the row.
                clockInPeopleInfo.unit = object2.getString("util");
                clockInPeopleInfo.quantity = object2.getIntValue("quantity");
                clockInPeopleInfos.add(clockInPeopleInfo);
            }
        }
        peopleInfoAdapter.notifyDataSetChanged();
    }
    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(ClockInClassifyDetailActivity.this, object.getString("msg"));
            return;
        }
        JSONObject object1 = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(object1.getString("rows"));
        if(array != null){
            for(int i = 0;i<array.size();i++){
                JSONObject object2 = JSON.parseObject(array.get(i).toString());
                CurrencyEntity currencyEntity = new CurrencyEntity();
                currencyEntity.id = object2.getIntValue("id");
                currencyEntity.name = object2.getString("name");
                currencyEntity.quantity = object2.getIntValue("quantity");
                // Entries are appended to whatever choiselist already holds.
                choiselist.add(currencyEntity);
            }
        }
        if(alertDialog != null){
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Names the department from the intent in the header. If the filter list does not hold
        // it, the first filter entry becomes the department and page 1 is reloaded for it.
        for(CurrencyEntity entity : choiselist){
            if(entity.id == department){
                clockInClassifyTx.setText(entity.name+"("+entity.quantity+"人)");
                return;
            }
        }
        if(choiselist.size()>0){
            // The reload below uses this fallback department, so the list matches the header.
            department = choiselist.get(0).id;
            clockInClassifyTx.setText(choiselist.get(0).name+"("+choiselist.get(0).quantity+"人)");
            pageIndex = 1;
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<>(); // 参数
            map.put("attendancetime", timeStr);
            _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department="+department+"&state=" + id, pageIndex, Config.pageSize, 355, map, ClockInClassifyDetailActivity.this);
        }
    }
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PersonageStatisticsActivity.class);
        // The position parameter here is the list row and not the wheel index field, so it indexes
        // clockInPeopleInfos.
        intent.putExtra("userId",clockInPeopleInfos.get(position).id);
        intent.putExtra("userName",clockInPeopleInfos.get(position).name);
        intent.putExtra("timeStr", timeStr);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_date_select: {
                // Makes the configuration's locale the process default before the calendar and
                // picker are built.
                Locale.setDefault(getResources().getConfiguration().locale);
                final Calendar c = Calendar.getInstance();
                Date date = null;
                try {
                    // Starts the picker on the day stored in timeStr.
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(ClockInClassifyDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);
                        String format = (c.get(Calendar.MONTH) + 1) + "";
                        clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (format.length() == 1 ? "0" + format : format));
                        // The header shows year-month, while timeStr keeps the full yyyy-MM-dd
                        // form that the request sends.
                        timeStr = DateFormat.format("yyyy-MM-dd", c).toString();
                        pageIndex = 1;
                        setLoadingDiaLog(true);
                        Map<String, String> map = new HashMap<>(); // 参数
                        map.put("attendancetime", timeStr);
                        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department="+department+"&state=" + id, pageIndex, Config.pageSize, 355, map, ClockInClassifyDetailActivity.this);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                datePickerDialog.setTitle("选择时间");
                datePickerDialog.show();
                // Hides the third child view in the picker's nested layout, so the picker matches
                // the year-month header. The nesting differs by SDK level, hence the two paths;
                // between SDK 11 and 14 nothing is hidden. Any failure in the view lookup is
                // caught so the dialog still works.
                try {
                    if (Utils.getSDKVersionNumber() < 11) {
                        ((ViewGroup) datePicker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    } else if (Utils.getSDKVersionNumber() > 14) {
                        ((ViewGroup) (((ViewGroup) datePickerDialog
                                .getDatePicker().getChildAt(0)).getChildAt(0)))
                                .getChildAt(2).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.line_company_classify:
                // The dialog is built once and reused. It is discarded when the filter list
                // arrives, so the next open rebuilds the wheel from choiselist.
                if(alertDialog == null){
                    showSelectCompanyDialog();
                }else{
                    alertDialog.show();
                }
                break;
            case R.id.tv_confirm:
                // The confirm button sits inside the wheel dialog, so alertDialog was built by
                // showSelectCompanyDialog before this click can happen.
                alertDialog.dismiss();
                // Nothing to select if choiselist is empty, because the filter response had no
                // rows or has not arrived yet.
                if(choiselist.isEmpty()){
                    break;
                }
                // position comes from the wheel's endSelect; wheel and choiselist share the same
                // order.
                department = choiselist.get(position).id;
                clockInClassifyTx.setText(choiselist.get(position).name+"("+choiselist.get(position).quantity+"人)");
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>(); // 参数
                map.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department="+department+"&state=" + id, pageIndex, Config.pageSize, 355, map, ClockInClassifyDetailActivity.this);
                break;
            default:
                break;
        }
    }

    //公司选择器
    private void showSelectCompanyDialog() {
        // Builds a bottom sheet with a cyclic wheel of the department names, three rows visible at
        // a time. Scrolling stores the index in position, and tv_confirm is handled by onClick.
        // The dialog is kept in alertDialog for reuse.
        View outerView = LayoutInflater.from(this).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheelView);
        TextView confirmTx = (TextView) outerView.findViewById(R.id.tv_confirm);
        confirmTx.setOnClickListener(this);
        wv.setData(getHourData(choiselist));
        wv.setCyclic(true);
        wv.setItemNumber(3);
        wv.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                position = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        //初始化
        builder = new AlertDialog.Builder(ClockInClassifyDetailActivity.this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // setContentView is called after show, and the window is then stretched to full width at
        // the bottom.
        alertDialog.show();
        alertDialog.setContentView(outerView);
        //获取对话框当前的参数值
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams zjszLayoutParams = window.getAttributes();
        zjszLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(zjszLayoutParams);
    }

    private ArrayList<String> getHourData(ArrayList<CurrencyEntity> choiselist) {
        // Keeps choiselist order, so a wheel index maps straight back to an entry.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < choiselist.size(); i++) {
            list.add(choiselist.get(i).name);
        }
        return list;
    }
}
