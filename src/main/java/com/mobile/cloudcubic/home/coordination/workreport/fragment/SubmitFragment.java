/*
 * Shows one work-report list page inside a pager. It lists either the reports submitted for a day,
 * week or month period, with all/read/unread tabs, or, when the "class" argument equals NOTSUBMIT,
 * the people who have not submitted, with current-period and multi-period tabs. Fragment arguments
 * pick the endpoint action and the period, and initViews builds the tab row and list adapter.
 * Every load goes through toChageData, which posts the shared filter map with the page number;
 * onSuccess then refills the list and rewrites the tab labels with counts from the reply. The date
 * and organisation pickers change that map and reload, and date picks are also posted on EventBus.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.TabInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.NotReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.NotReport;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.TimeBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 创建子fragment
 *
 */
public class SubmitFragment extends SingleBaseFragment implements TabInfoAdapter.ITabClickListener, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Root view, null until onCreate inflates it; setUserVisibleHint checks it so that no load
     * starts before the views exist.
     */
    private View v;

    private PullToRefreshScrollView pullScrollview;
    private TabInfoAdapter tabInfoAdapter;
    private ListViewScroll reportInfoLv;
    private RecyclerView tabRecyv;
    private LinearLayout dateSelectLy, companyClassifyLy, contentLine, noConetntLine;

    private String TAG = "SubmitFragment";

    private TextView currentTimeTv, currentCompanyTv;
    private SimpleDateFormat formatter;
    private int type;//类型（1-日，2-周，3-月）
    private int classType = 1;
    /**
     * readCount and currentClickPosition record the last opened report row. readType is sent as
     * "readtype" (tab 0 gives 0, tab 1 gives 2, tab 2 gives 1). moduletype is sent only for
     * not-submitted lists: 1 for the first tab, 2 for the second.
     */
    private int readCount, currentClickPosition, readType, moduletype;
    /**
     * isVisible mirrors setUserVisibleHint, dataisLoad makes the first automatic load happen once,
     * and isShowing makes showSelectCompanyDialog return early until the picker's dismiss listener
     * clears it.
     */
    private boolean isVisible, dataisLoad, isShowing;
    /**
     * getClass is the action name appended to headUrl for list requests, and its equality with
     * NOTSUBMIT selects the not-submitted mode everywhere in this class.
     */
    private String getClass, statistName, selectTime, begintime, endtime;
    /**
     * Filled in step with stringList, so a wheel position indexes both lists to the same
     * organisation.
     */
    ArrayList<ReportInfo> companyList=new ArrayList<>();

    /**
     * Base path of every request; the action name is appended after "action=".
     */
    private String headUrl = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    private List<ReportInfo> infoList = new ArrayList<>();
    /**
     * Request filters shared by all loads. Keys are only ever put, never removed, so a chosen
     * range or organisation id stays in force for later tab switches, paging and pull-to-refresh.
     */
    private HashMap<String, String> map = new HashMap<>();
    private List<NotReport> notList = new ArrayList<>();
    /**
     * One-based page number sent with each request; 1 means the lists are replaced rather than
     * appended to.
     */
    private int pageIndex = 1;
    /**
     * Holds either a NotReoprtAdapter over notList or a ReoprtAdapter over infoList, chosen once
     * in initViews; onItemClick and the EventBus handler test its type to know the mode.
     */
    private BaseAdapter adapter;
    private static final String NOTSUBMIT = "notsubmitdata";
    /**
     * Organisation names shown in the company wheel, index-aligned with companyList.
     */
    ArrayList<String> stringList=new ArrayList<>();

    /**
     * Backing list of tabInfoAdapter; it is cleared and rebuilt after every successful list reply
     * so the labels can carry counts.
     */
    private ArrayList<TabInfo> tabinfoList = new ArrayList<TabInfo>();

    /**
     * Left empty; the first load is triggered from initViews or setUserVisibleHint, whichever runs
     * when both the view exists and the page is visible.
     */
    @Override
    protected void executeLoad() {
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All arguments are read before inflating because initViews switches on statistName and
        // getClass; any exception here, such as missing arguments, makes the method return no
        // view.
        try {
            getClass = getArguments().getString("class");
            statistName = getArguments().getString("statistName");
            moduletype = getArguments().getInt("moduletype");
            selectTime = getArguments().getString("selectTime");
            begintime = getArguments().getString("begintime");
            endtime = getArguments().getString("endtime");
            v = inflater.inflate(R.layout.home_workreport_home_submit, null);
            initViews(v);
            // Registered here and unregistered in onDestroy, so onEventMainThread only receives
            // events while the fragment exists.
            EventBus.getDefault().register(this);
            return v;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Period options for whichever date picker is open. Each picker clears and refills it in the
     * same order as its wheel labels, so the selected wheel position indexes straight into it.
     */
    private ArrayList<TimeBean> list = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View v) {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode BOTH lets a pull down reload page 1 and a pull up fetch the next page.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        reportInfoLv = (ListViewScroll) v.findViewById(R.id.lv_report_info);
        tabRecyv = (RecyclerView) v.findViewById(R.id.recyv_tab);
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) v.findViewById(R.id.line_company_classify);
        // The organisation filter row starts hidden, so showSelectCompanyDialog is only reachable
        // if something later makes this row visible.
        companyClassifyLy.setVisibility(View.GONE);
        contentLine = (LinearLayout) v.findViewById(R.id.line_content);
        noConetntLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        currentTimeTv = (TextView) v.findViewById(R.id.tv_clock_in_date);
        currentCompanyTv = (TextView) v.findViewById(R.id.tv_clock_in_classify);
        currentCompanyTv.setText("全公司");//设置初始公司名称
        Date date = new Date();
        dateSelectLy.setOnClickListener(this);//设置时间选择监听事件
        companyClassifyLy.setOnClickListener(this);//设置公司分类选择监听事件
        tabInfoAdapter = new TabInfoAdapter(getContext(), tabinfoList);
        tabRecyv.setAdapter(tabInfoAdapter);
        // statistName fixes both the type value sent to the server and the display format: day and
        // week lists show year.month.day, month lists show year.month.
        switch (statistName) {
            case "dailylist":
                type = 1;
                formatter = new SimpleDateFormat("yyyy.MM.dd");
                break;
            case "weeklylist":
                type = 2;
                formatter = new SimpleDateFormat("yyyy.MM.dd");
                break;
            case "monthlylist":
                type = 3;
                formatter = new SimpleDateFormat("yyyy.MM");
                break;
        }
        // A time passed in arguments is shown as is; otherwise today's date in the period's format
        // is shown.
        if(TextUtils.isEmpty(selectTime)){
            currentTimeTv.setText(formatter.format(date));
        }else {
            currentTimeTv.setText(selectTime);
        }
        // Not-submitted mode gets two period tabs whose wording depends on type; every other
        // action gets the three read-state tabs.
        switch (getClass) {
            case NOTSUBMIT:
                adapter = new NotReoprtAdapter(getContext(), notList);
                reportInfoLv.setDividerHeight(1);
                TabInfo tabInfos1 = new TabInfo();
                TabInfo tabInfos2 = new TabInfo();
                switch (type) {
                    case 1:
                        tabInfos1.tabString = "今日未提交";
                        tabInfos2.tabString = "多日未提交";
                        break;
                    case 2:
                        tabInfos1.tabString = "本周未提交";
                        tabInfos2.tabString = "多周未提交";
                        break;
                    case 3:
                        tabInfos1.tabString = "本月未提交";
                        tabInfos2.tabString = "多月未提交";
                        break;
                }
                tabinfoList.add(tabInfos1);
                tabinfoList.add(tabInfos2);
                break;
            default:
                adapter = new ReoprtAdapter(getContext(), infoList);
                TabInfo tabInfo = new TabInfo();
                tabInfo.tabString = "全部";
                TabInfo tabInfo1 = new TabInfo();
                tabInfo1.tabString = "已读";
                TabInfo tabInfo2= new TabInfo();
                tabInfo2.tabString = "未读";
                tabinfoList.add(tabInfo);
                tabinfoList.add(tabInfo1);
                tabinfoList.add(tabInfo2);
                break;
        }
        reportInfoLv.setAdapter(adapter);
        for (int i = 0; i < tabinfoList.size(); i++) {
            Log.e(TAG, "initViews: " + tabinfoList.get(i).tabString);
        }
        tabInfoAdapter.notifyDataSetChanged();
        // Tabs scroll horizontally in a single row.
        tabRecyv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabInfoAdapter.addITabClick(this);
        reportInfoLv.setOnItemClickListener(this);
        // In not-submitted mode the highlighted tab follows moduletype from the arguments: 1
        // selects tab 0 and 2 selects tab 1.
        if(getClass.equals("notsubmitdata")){
            tabInfoAdapter.selectPosition=moduletype-1;
            tabInfoAdapter.notifyDataSetChanged();
        }
        // A range passed in arguments is only seeded into the filters when both ends are present.
        if (!TextUtils.isEmpty(begintime)&&!TextUtils.isEmpty(endtime)) {
            map.put("begintime",begintime);
            map.put("endtime",endtime);
        }

        // Covers the case where the page was already visible before its view was built; otherwise
        // setUserVisibleHint performs the first load.
        if (isVisible && !dataisLoad) {
            toChageData();
            dataisLoad = true;
        }
    }

    @Override
    public void tabClick(int position) {
        // Maps the tapped tab to filters. Position 1 always sets moduletype to 2, while position 0
        // resets it to 1 only in not-submitted mode. For example, tapping tab 2 in report mode
        // sends readtype 1.
        switch (position) {
            case 0:
                readType = 0;
                if(getClass.equals("notsubmitdata")){
                    moduletype=1;
                }
                break;
            case 1:
                readType = 2;
                moduletype=2;
                break;
            case 2:
                readType = 1;
                break;
        }
        // A tab change always restarts from page 1 so onSuccess replaces the list instead of
        // appending.
        pageIndex = 1;
        toChageData();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // Loads only once: when the page first becomes visible after its view exists.
        if (isVisible && v != null && !dataisLoad) {
            toChageData();
            dataisLoad = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_date_select:
                // type 1 opens the day picker, 2 the week picker and 3 the month picker.
                switch (type) {
                    case 1:
                        showSelectDayDialog();
                        break;
                    case 2:
                        showSelectHourDialog();
                        break;
                    case 3:
                        showSelectMonthDialog();
                        break;
                }
                break;
            case R.id.line_company_classify:
                showSelectCompanyDialog();
                break;
        }
    }

    /**展示公司选择对话框
     *
     */
    private void showSelectCompanyDialog() {
        // Guard against opening a second picker while one is still shown.
        if(isShowing){
            return;
        }
        _Volley().volleyRequest_GET(headUrl + "myorganizeStructurelist", 0x165, new HttpManagerIn() {
            @Override
            public void onSuccess(String data, int requestCode) {
                setLoadingDiaLog(false);
                JSONObject json = Utils.jsonIsTrue(data);
                // Status 200 means success; any other status shows the server's msg in an alert.
                if (json.getIntValue("status") == 200) {
                    companyList.clear();
                    stringList.clear();
                    // Each row yields an organisation id, name and person count; the lists are
                    // cleared first so repeated openings do not duplicate entries.
                    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("rows");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReportInfo info=new ReportInfo();
                        info.id=jsonObject.getIntValue("id");
                        info.userName=jsonObject.getString("name");
                        stringList.add(info.userName);
                        info.readCount=jsonObject.getIntValue("personCount");
                        companyList.add(info);
                    }
                    BottomWheelDialog dialog=new BottomWheelDialog(getContext(), stringList);
                    dialog.show(new BottomWheelDialog.SelectChangeListener() {
                        @Override
                        public void select(int position, String title) {
                            // The chosen organisation's id goes into the filter map as "id" and a
                            // reload follows; pageIndex is not reset here.
                            currentCompanyTv.setText(stringList.get(position));
                            map.put("id", companyList.get(position).id+"");
                            toChageData();
                        }
                    });
                    // Clearing isShowing on dismiss allows the picker to be opened again.
                    dialog.setDismissListener(new BottomWheelDialog.MyDismissListener() {
                        @Override
                        public void dismiss() {
                            isShowing=false;
                        }
                    });
                } else {
                    DialogBox.alert(getActivity(), json.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object msg, int requestCode) {
                setLoadingDiaLog(false);
                // A failed request also clears the guard so the user can retry.
                isShowing=false;
                ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
            }
        });
    }

    /**显示选择时间对话框
     *
     */
    private void showSelectHourDialog() {
        // Shared option list is rebuilt, so previous picker options are discarded.
        list.clear();
        ArrayList<String> dateList = new ArrayList<>();
        // Starts from the Monday of the current week (see getThisWeekMonday) and walks back one
        // week per option.
        Date date = getThisWeekMonday(new Date());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        int c = 24;  //可选周数
        for (int i = 0; i < c; i++) {
            String opteratName = "";
            switch (i) {
                case 0:
                    opteratName = "本周  ";
                    break;
                case 1:
                    opteratName = "上周 ";
                    break;
            }
            Calendar calender1 = Calendar.getInstance();
            calender1.setTime(date);
            // Each option spans Monday through Monday plus 6 days, so the label reads
            // "Monday-Sunday" and the same two dates become the start and end of the range.
            calender1.set(Calendar.DAY_OF_MONTH, calender1.get(Calendar.DAY_OF_MONTH) + 6);
            dateList.add(opteratName +format.format(date)+"-"+ format.format(calender1.getTime()));
            TimeBean bean = new TimeBean();
            bean.startTime = format.format(date);
            bean.endTime = format.format(calender1.getTime());
            list.add(bean);
            // Steps cal back 7 days; setting DAY_OF_MONTH below 1 lets the lenient Calendar roll
            // into the previous month, so week 3 is exactly 21 days before this week's Monday.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
            date = cal.getTime();
        }
        BottomWheelDialog bottomWheelDialog = new BottomWheelDialog(getContext(), dateList);
        bottomWheelDialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String title) {
                TimeBean bean = list.get(position);
                // Display dates use dots; the request fields use the same dates with dots replaced
                // by dashes.
                String begintime = bean.startTime.replace(".", "-");
                String endtime = bean.endTime.replace(".", "-");
                currentTimeTv.setText(bean.startTime+"-"+bean.endTime);
                map.put("begintime", begintime);
                map.put("endtime", endtime);
                // The new range restarts paging, reloads the list and broadcasts the range to
                // EventBus subscribers.
                pageIndex=1;
                toChageData();
                postOutData();
            }
        });
    }

    /**
     * 显示选择时间对话框
     */
    private void showSelectDayDialog() {
        // Day picker offers 180 single days, today first, then yesterday and so on.
        list.clear();
        ArrayList<String> dateList = new ArrayList<>();
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        int c = 180;  //可选天数
        for (int i = 0; i < c; i++) {
            String opteratName = "";
            Calendar calender1;
            switch (i) {
                case 0:
                    opteratName = "今天  ";
                    break;
                case 1:
                    opteratName = "昨天 ";
                    break;
            }
            calender1 = Calendar.getInstance();
            calender1.setTime(date);
            dateList.add(opteratName +format.format(date));
            TimeBean bean = new TimeBean();
            bean.startTime = format.format(date);
            // Start and end are the same day, so a day pick sends an identical begintime and
            // endtime.
            bean.endTime = format.format(date);
            list.add(bean);
            // Moves back one day; going below day 1 rolls into the previous month, so option 30 is
            // exactly 30 days before today.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
            date = cal.getTime();
        }
        BottomWheelDialog bottomWheelDialog = new BottomWheelDialog(getContext(), dateList);
        bottomWheelDialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String title) {
                TimeBean bean = list.get(position);
                String begintime = bean.startTime.replace(".", "-");
                String endtime = bean.endTime.replace(".", "-");
                currentTimeTv.setText(bean.startTime);
                map.put("begintime", begintime);
                map.put("endtime", endtime);
                pageIndex=1;
                toChageData();
                postOutData();
            }
        });
    }

    /**显示选择时间对话框
     *
     */
    private void showSelectMonthDialog() {
        list.clear();
        ArrayList<String> dateList = new ArrayList<>();
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Pinning the day to 1 before stepping months keeps each step in the intended month; from
        // a 31st, subtracting a month into a 30-day month would otherwise roll forward.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");

        int c = 6;  //可选月数
        for (int i = 0; i < c; i++) {
            String opteratName = "";
            switch (i) {
                case 0:
                    opteratName = "本月  ";
                    break;
                case 1:
                    opteratName = "上月 ";
                    break;
            }
            Calendar calender1 = Calendar.getInstance();
            calender1.setTime(date);
            dateList.add(opteratName +format.format(date));
            TimeBean bean = new TimeBean();
            bean.startTime = format.format(date);
            // calender1 holds the same date, so end equals start and both are the year.month
            // string; after dashes replace dots the request carries year-month for both ends.
            bean.endTime = format.format(calender1.getTime());
            list.add(bean);
            // Moves back one month per option, six options in all, with the current month first.
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
            date = cal.getTime();
        }
        BottomWheelDialog bottomWheelDialog = new BottomWheelDialog(getContext(), dateList);
        bottomWheelDialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String title) {
                TimeBean bean = list.get(position);
                String begintime = bean.startTime.replace(".", "-");
                String endtime = bean.endTime.replace(".", "-");
                currentTimeTv.setText(bean.startTime);
                map.put("begintime", begintime);
                map.put("endtime", endtime);
                pageIndex=1;
                toChageData();
                postOutData();
            }
        });
    }

    /**
     * Returns the Monday of the week containing date, counting Sunday as the last day of the week.
     * A Sunday (DAY_OF_WEEK 1) is first stepped back to Saturday. Then the offset MONDAY (2) minus
     * the current day is added: a Wednesday (4) moves back 2 days, a Saturday (7) moves back 5,
     * and a Sunday ends 6 days back.
     */
    public Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 周日按上一周计算
        if (1 == cal.get(Calendar.DAY_OF_WEEK))
            cal.add(Calendar.DAY_OF_MONTH, -1);

        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        // The time of day from the input is kept; only the date part moves.
        return cal.getTime();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // Rows of not-submitted people have no click action; only report rows open details.
        if (adapter instanceof NotReoprtAdapter) {

        } else {
            currentClickPosition = i;
            // The position is kept so onEventMainThread can update this row when the detail screen
            // reports back.
            readCount = infoList.get(i).readCount;
            Intent intent=new Intent(getActivity(), ReportDeailActivity.class);
            intent.putExtra("className",statistName);
            // The detail screen receives the list name and the report id.
            intent.putExtra("id",infoList.get(i).id);
            startActivity(intent);
        }
    }

    /**
     * Called on the main thread for AllChange events posted through EventBus. Only an event whose
     * className equals getClass followed by "732" is handled, and only in report mode.
     */
    public void onEventMainThread(AllChange change) {
        if (change.className.equals(getClass + "732")) {
            if (adapter instanceof ReoprtAdapter) {
                ReportInfo info=infoList.get(currentClickPosition);
                // A report not yet read is marked read with readCount 1; one already read is left
                // unchanged before the list is redrawn.
                if(info.ifRead!=1){
                    info.readCount=1;
                    info.ifRead=1;
                }
                infoList.set(currentClickPosition,info);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(String data, int requestCode) {
        // Both the loading dialog and the pull indicator are stopped before parsing, whatever the
        // reply status.
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(data);
        if (json.getIntValue("status") == 200) {
            // Page 1 replaces content, so both lists are cleared; later pages append to them.
            if (pageIndex == 1) {
                notList.clear();
                infoList.clear();
            }
            JSONObject result = json.getJSONObject("data");
            JSONArray rowArray = result.getJSONArray("rows");
            // Rows are parsed into NotReport or ReportInfo depending on the mode chosen from
            // getClass.
            switch (getClass) {
                case NOTSUBMIT:
                    for (int i = 0; i < rowArray.size(); i++) {
                        JSONObject object = rowArray.getJSONObject(i);
                        NotReport notReport = new NotReport();
                        notReport.name = object.getString("username");
                        notReport.userhead = object.getString("avatars");
                        notReport.id = object.getIntValue("id");
                        notReport.department = object.getString("");
                        notList.add(notReport);
                    }
                    // Tab labels are rebuilt with counts; in not-submitted mode the current-period
                    // count comes from "readCount" and the multi-period count from "notReadCount".
                    tabinfoList.clear();
                    TabInfo tabInfo = new TabInfo();
                    TabInfo tabInfo1 = new TabInfo();
                    switch (type) {
                        case 1:
                            tabInfo.tabString = "今日未提交" + "(" + result.getString("readCount") + ")";
                            tabInfo1.tabString = "多日未提交" + "(" + result.getString("notReadCount") + ")";
                            break;
                        case 2:
                            tabInfo.tabString = "本周未提交" + "(" + result.getString("readCount") + ")";
                            tabInfo1.tabString = "多周未提交" + "(" + result.getString("notReadCount") + ")";
                            break;
                        case 3:
                            tabInfo.tabString = "本月未提交" + "(" + result.getString("readCount") + ")";
                            tabInfo1.tabString = "多月未提交" + "(" + result.getString("notReadCount") + ")";
                            break;
                    }
                    tabinfoList.add(tabInfo);
                    tabinfoList.add(tabInfo1);
                    tabInfoAdapter.notifyDataSetChanged();
                    break;
                default:
                    // Each report row copies id, read flags, counts, status, author, time, content
                    // and title from the reply.
                    for (int i = 0; i < rowArray.size(); i++) {
                        JSONObject object = rowArray.getJSONObject(i);
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.id = object.getIntValue("id");
                        reportInfo.ifRead = object.getIntValue("ifRead");
                        reportInfo.type = object.getIntValue("readType");
                        reportInfo.readCount = object.getIntValue("readCount");
                        reportInfo.status = object.getIntValue("status");
                        reportInfo.userHead = object.getString("headUrl");
                        reportInfo.userName = object.getString("username");
                        reportInfo.time = object.getString("createTime");
                        reportInfo.content = object.getString("content");
                        reportInfo.missionTitle = object.getString("title");
                        infoList.add(reportInfo);
                    }
                    // The "all" tab carries no count; read and unread tabs show the reply's
                    // readCount and notReadCount.
                    tabinfoList.clear();
                    TabInfo tabInfo2 = new TabInfo();
                    tabInfo2.tabString = "全部";
                    tabinfoList.add(tabInfo2);
                    TabInfo tabInfo3 = new TabInfo();
                    tabInfo3.tabString = "已读" + "(" + result.getString("readCount") + ")";
                    tabinfoList.add(tabInfo3);
                    TabInfo tabInfo4 = new TabInfo();
                    tabInfo4.tabString = "未读" + "(" + result.getString("notReadCount") + ")";
                    tabinfoList.add(tabInfo4);
                    tabInfoAdapter.notifyDataSetChanged();
                    break;
            }
            // Only one of the two lists is filled in a given mode, so both must be empty to show
            // the empty-content view.
            if (infoList.size() == 0 && notList.size() == 0) {
                noConetntLine.setVisibility(View.VISIBLE);
                contentLine.setVisibility(View.GONE);
            } else {
                noConetntLine.setVisibility(View.GONE);
                contentLine.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

        } else {
            DialogBox.alert(getActivity(), json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // A failed next-page request steps pageIndex back so the next pull up asks for the same
        // page again; page 1 is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is dismissed at once; the reload itself shows the loading dialog
        // instead.
        pullScrollview.onRefreshComplete();
        pageIndex = 1;
        toChageData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page number advances before the request and is stepped back in onFailure when the
        // request fails.
        pageIndex++;
        toChageData();
    }

    private void toChageData() {
        setLoadingDiaLog(true);
        // "type" is refreshed on each load; mode then decides whether moduletype or readtype is
        // added. Both modes post to headUrl plus getClass with the current page and
        // Config.pageSize, and this fragment's onSuccess and onFailure receive the reply.
        map.put("type", type + "");
        switch (getClass) {
            case NOTSUBMIT:
                map.put("moduletype", moduletype + "");
                _Volley().volleyStringRequest_POST_PAGE(headUrl + getClass, pageIndex, Config.pageSize, 0x2DC, map, this);
                break;
            default:
                map.put("readtype", readType + "");
                _Volley().volleyStringRequest_POST_PAGE(headUrl + getClass, pageIndex, Config.pageSize, 0x2DC, map, this);
                break;
        }
    }

    /**
     * Publishes the current list name and chosen range as a ReportInfo on EventBus, taking begin
     * and end from the filter map, so both may be null if no range has been set.
     */
    private void postOutData(){
        ReportInfo info=new ReportInfo();
        info.userName=statistName;
        info.startTime= map.get("begintime");
        info.endTime=map.get("endtime");
        EventBus.getDefault().post(info);
    }
}
