/*
 * Shows one day's attendance list, paged from the server, filtered by a state tab, a department
 * and a sign type, together with per-state tab counts. onCreate reads the arguments, normalises
 * the date and sends the first page request (tag 355). The first successful 355 reply also
 * triggers a single department-filter request (tag 357). Pull-down, pull-up, tab clicks, date
 * picks and department confirmation all resend the same POST, built from the shared fields id,
 * department, issign, timeStr and pageIndex. onSuccess routes replies by tag: tabs are rebuilt on
 * every reply, and rows are appended unless the reply is for page 1.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.AlreadyInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.TabInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.Sign;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;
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

/*已打卡*/
public class ClockAlreadyFragment extends SingleBaseFragment implements TabInfoAdapter.ITabClickListener, View.OnClickListener {
    private PullToRefreshScrollView                mScrollView;//滚动控件
    private ListViewScroll                         peopleInfoLv;//人员信息控件
    private RecyclerView                           tabRecyv;//标签控件
    private LinearLayout                           dateSelectLy;//日期选择
    private LinearLayout                           companyClassifyLy;//人员分类
    private TextView                               clockInClassifyTx;//打卡人员分类
    private TextView                               clockInDateTx;//打卡日期
    private AlertDialog.Builder                    builder;
    private AlertDialog                            alertDialog;
    private ArrayList<CurrencyEntity>              choiselist                = new ArrayList<>();//人员分类集合
    private List<ClockInPeopleInfo>                clockInPeopleInfos        = new ArrayList<>();//人员信息集合
    private AlreadyInfoAdapter                     peopleInfoAdapter;//人员信息适配器
    /**
     * Starts at 1. Every filter change resets it to 1, a pull-up increments it, and onFailure
     * takes a failed page step back.
     */
    private int                                    pageIndex                 = 1;//当前页数
    private List<TabInfo>                          tabinfoList               = new ArrayList<>();//tab标签集合
    private TabInfoAdapter                         tabInfoAdapter;//标签适配器
    /**
     * Sent as the "state" query parameter; tabClick replaces it with the chosen tab's id, and
     * setDataContent uses it to find the tab to highlight.
     */
    private int                                    id;//标签ID
    /**
     * Sent as the "department" query parameter; setContent and the confirm button overwrite it.
     */
    private int                                    department;//部门id
    private String                                 timeStr                   = "";//时间
    /**
     * Lets the department list be fetched only once, after the first successful page reply.
     */
    private int                                    isGetCompany              = 0;//是否读取人员录数据 0:否 1:是
    private int                                    issign;//打卡类型
    /**
     * Wheel index from the last finished scroll, read when the confirm button is pressed; it stays
     * 0 until the user scrolls.
     */
    private int                                    position;

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle savedInstance) {
        View view = inflater.inflate(R.layout.home_coordination_attendance_statistice_clock_already, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            issign = bundle.getInt("issign");
            department = bundle.getInt("department");
            timeStr = bundle.getString("timeStr");
        }
        initViews(view);
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        String monthStr = "" + (c.get(Calendar.MONTH) + 1);
        // Rebuilds timeStr with the month zero-padded but the day not, so month 3 and day 5 end in
        // "-03-5"; the same string is shown and sent as attendancetime.
        timeStr = (c.get(Calendar.YEAR) + "-") + ((monthStr.length() == 1 ? "0" + monthStr : monthStr)) + "-" + c.get(Calendar.DATE);
        clockInDateTx.setText(timeStr);
        setLoadingDiaLog(true);
        Map<String, Object> params = new HashMap<>();
        params.put("attendancetime", timeStr);
        // Tag 355 sends the reply to setDataContent. The filters travel in the query string, while
        // the date goes in the POST body.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id +
            "&issign=" + issign, pageIndex, Config.pageSize, 355, params, this);
        return view;
    }

    /**
     * Left empty; the first load is started from onCreate instead.
     */
    @Override
    protected void executeLoad() {
    }

    private void initViews(View view) {
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes setDataContent clear the existing rows before adding
                // new ones, so a refresh replaces the list instead of growing it.
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id +
                    "&issign=" + issign, pageIndex, Config.pageSize, 355, params, ClockAlreadyFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The index is raised before the request is sent; if the request fails, onFailure
                // lowers it again, so the next pull-up asks for the same page.
                pageIndex++;
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id +
                    "&issign=" + issign, pageIndex, Config.pageSize, 355, params, ClockAlreadyFragment.this);
            }
        });
        peopleInfoLv = view.findViewById(R.id.lv_people_info);
        // Gives the list its empty-state view for when no people are returned.
        ScrollConstants.setListViewEmpty(peopleInfoLv, getActivity());
        tabRecyv = view.findViewById(R.id.recyv_tab);
        dateSelectLy = view.findViewById(R.id.line_date_select);
        companyClassifyLy = view.findViewById(R.id.line_company_classify);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        clockInClassifyTx = view.findViewById(R.id.tv_clock_in_classify);
        clockInDateTx = view.findViewById(R.id.tv_clock_in_date);
        peopleInfoAdapter = new AlreadyInfoAdapter(getContext(), clockInPeopleInfos);
        peopleInfoLv.setAdapter(peopleInfoAdapter);
        tabInfoAdapter = new TabInfoAdapter(getContext(), tabinfoList);
        tabRecyv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabRecyv.setAdapter(tabInfoAdapter);
        tabInfoAdapter.addITabClick(this);
        peopleInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CalendarCheckOnWorkActivity.class);
                // The clicked position indexes clockInPeopleInfos, the same list given to
                // peopleInfoAdapter, so the opened calendar belongs to the row's person and the
                // currently chosen date.
                intent.putExtra("userId", clockInPeopleInfos.get(position).id);
                intent.putExtra("time", timeStr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Both the loading dialog and the pull indicator are stopped for any tag, before the reply
        // is parsed.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            /*已打卡详情*/
            setDataContent(result);
            // Flips the flag before sending, so later 355 replies never fetch the department list
            // again.
            if (isGetCompany == 0) {
                isGetCompany = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter", 357, this);
            }
        } else if (tag == 357) {
            /*人员分类*/
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed page request rolls the index back, and only above page 1; for example, a
        // pull-up from 2 to 3 that fails returns the index to 2.
        if (tag == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(getActivity(), result);
    }

    private void setDataContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server message and leaves both lists and their
        // adapters untouched.
        if(object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
        } else {
            JSONObject objectTwo = JSON.parseObject(object.getString("data"));
            // Rows are cleared only for page 1, while tabs are always cleared, because each reply
            // carries the full tab set with fresh counts.
            if (pageIndex == 1) clockInPeopleInfos.clear();
            tabinfoList.clear();
            JSONArray tabArray = JSON.parseArray(objectTwo.getString("tabs"));
            if (tabArray != null) {
                for (int i = 0; i < tabArray.size(); i++) {
                    JSONObject tabObject = JSON.parseObject(tabArray.get(i).toString());
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.id = tabObject.getIntValue("id");
                    // Moves the highlight to the tab whose id equals the current state id, so it
                    // follows tabClick and stays correct after refreshes.
                    if(tabInfo.id == id) tabInfoAdapter.selectPosition = i;
                    // The label joins the name and count; for example, name "A" with count 4
                    // becomes "A(4)".
                    tabInfo.tabString = tabObject.getString("name") + "(" + tabObject.getIntValue("count") + ")";
                    tabInfo.count = tabObject.getIntValue("count");
                    tabinfoList.add(tabInfo);
                }
            }
            tabInfoAdapter.notifyDataSetChanged();
            JSONArray array = JSON.parseArray(objectTwo.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject objectThree = JSON.parseObject(array.get(i).toString());
                    ClockInPeopleInfo peopleInfo = new ClockInPeopleInfo();
                    peopleInfo.id = objectThree.getIntValue("id");
                    peopleInfo.name = objectThree.getString("name");
                    peopleInfo.headUrl = objectThree.getString("avatars");
                    peopleInfo.depatrment = objectThree.getString("departmentName");
                    peopleInfo.signList.clear();
                    JSONArray arrayTwo = JSON.parseArray(objectThree.getString("remarks"));
                    if (arrayTwo != null) {
                        for (int j = 0; j < arrayTwo.size(); j++) {
                            JSONObject objectFour = JSON.parseObject(arrayTwo.get(j).toString());
                            Sign sign = new Sign();
                            sign.content = objectFour.getString("content");
                            sign.borderColor = objectFour.getString("borderColor");
                            sign.fontColor = objectFour.getString("fontColor");
                            // Drops any '#' from backColor and puts "#14" in front, so a six-digit
                            // colour becomes eight digits in the #AARRGGBB form, with 14 as the
                            // alpha byte.
                            sign.backColor = "#" + 14 + objectFour.getString("backColor").replace("#", "");
                            peopleInfo.signList.add(sign);
                        }
                    }
                    clockInPeopleInfos.add(peopleInfo);
                }
            }
            peopleInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills choiselist from the department-filter reply. It appends without clearing, which relies
     * on isGetCompany allowing this reply only once.
     */
    private void setContent(String result) {
        CurrencyEntity ent;
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
        } else {
            JSONObject objt = JSON.parseObject(object.getString("data"));
            JSONArray array = JSON.parseArray(objt.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject objStr = JSON.parseObject(array.get(i).toString());
                    ent = new CurrencyEntity();
                    ent.id = objStr.getIntValue("id");
                    ent.name = objStr.getString("name");
                    ent.quantity = objStr.getIntValue("quantity");
                    choiselist.add(ent);
                }
            }
            // The first department becomes the current filter and its label is shown as
            // "name(quantity人)". The rows already on screen are not reloaded; the next request of
            // any kind uses the new department.
            if (choiselist.size() > 0) {
                department = choiselist.get(0).id;
                clockInClassifyTx.setText(choiselist.get(0).name + "(" + choiselist.get(0).quantity + "人)");
            }
        }
    }

    /**
     * Switches the state filter to the tapped tab and reloads from page 1 with the other filters
     * unchanged.
     */
    @Override
    public void tabClick(int position) {
        id = tabinfoList.get(position).id;
        pageIndex = 1;
        setLoadingDiaLog(true);
        Map<String, Object> params = new HashMap<>();
        params.put("attendancetime", timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id +
            "&issign=" + issign, pageIndex, Config.pageSize, 355, params, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_date_select:
                /*日期选择*/
                Locale.setDefault(getResources().getConfiguration().locale);
                final Calendar c = Calendar.getInstance();
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The picker opens on the date in timeStr, read back through the same yyyy-MM-dd
                // pattern.
                c.setTime(date);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so they can be set
                        // directly; the label below adds 1 back.
                        c.set(year, month, dayOfMonth);
                        String monthStr = "" + (c.get(Calendar.MONTH) + 1);
                        // The label pads only the month, but timeStr below pads the day too, so
                        // day 5 shows as "-5" while "-05" is sent.
                        clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (monthStr.length() == 1 ? "0" + monthStr : monthStr) + "-" + c.get(Calendar.DATE));
                        timeStr = DateFormat.format("yyyy-MM-dd", c).toString();
                        pageIndex = 1;
                        setLoadingDiaLog(true);
                        Map<String, Object> params = new HashMap<>();
                        params.put("attendancetime", timeStr);
                        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id +
                            "&issign=" + issign, pageIndex, Config.pageSize, 355, params, ClockAlreadyFragment.this);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // A transparent window background leaves only the Holo dialog's own frame visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                //选择完日期显示所选日期
                dialog.show();
                break;
            case R.id.line_company_classify:
                /*人员分类*/
                if(alertDialog == null) {
                    showSelectCompanyDialog();
                } else {
                    alertDialog.show();
                }
                break;
            // tv_confirm sits inside the department dialog; showSelectCompanyDialog routes its
            // clicks here.
            case R.id.tv_confirm:
                /*确认*/
                alertDialog.dismiss();
                // Guards an index beyond the list, for example an empty choiselist with position
                // 0; the dialog is already dismissed, so nothing changes.
                if (position >= choiselist.size()) break;
                // Wheel indexes map straight onto choiselist because getHourData keeps the list's
                // order.
                department = choiselist.get(position).id;
                clockInClassifyTx.setText(choiselist.get(position).name + "(" + choiselist.get(position).quantity + "人)");
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id +
                    "&issign=" + issign, pageIndex, Config.pageSize, 355, params, this);
                break;
        }
    }

    private void showSelectCompanyDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        wheelView.setData(getHourData(choiselist));
        // A cyclic wheel with three visible rows lets the user scroll past the last department
        // back to the first.
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int index, String text) {
                // Only the final index after scrolling stops is stored; intermediate values from
                // selecting are ignored.
                position = index;
            }

            @Override
            public void selecting(int i, String s) {

            }
        });
        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The custom view and window attributes are applied after show(), with the view placed at
        // the bottom and stretched to full width.
        alertDialog.show();
        alertDialog.setContentView(view);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(p);
    }

    /**
     * Copies each department name in list order, so wheel index i names choiselist entry i; an
     * empty input gives an empty wheel.
     */
    private ArrayList<String> getHourData(ArrayList<CurrencyEntity> classifyEntities) {
        ArrayList<String> hours = new ArrayList<String>();
        for (int i = 0; i < classifyEntities.size(); i++) {
            hours.add(classifyEntities.get(i).name);
        }
        return hours;
    }

    /**
     * The bundle keys match those read in onCreate. timeStr must parse with the yyyy-MM-dd
     * pattern, because onCreate and the date picker both parse it that way.
     */
    public static ClockAlreadyFragment newInstance(int id, int department, int issign, String timeStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("department", department);
        bundle.putInt("issign", issign);
        bundle.putString("timeStr", timeStr);
        ClockAlreadyFragment fragment = new ClockAlreadyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
