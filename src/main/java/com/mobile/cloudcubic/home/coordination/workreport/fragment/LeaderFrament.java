/*
 * Shows a leader's summary of report submissions for one period type, day, week or month, chosen
 * by the "class" argument: a ring percentage, a submitted/expected count and a three-column grid
 * of counts. The view is inflated once and reused. The first GET runs lazily once the page both
 * exists and is visible. Later reloads POST the shared map of begintime, endtime and, once a
 * company is picked, id. The date wheels, the company wheel and ReportInfo events posted on
 * EventBus all rewrite that map, update the date label and refetch. Each statistics response
 * rebuilds the grid list in onSuccess, and tapping a grid cell opens the detail activity for the
 * current range.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticeInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DailyStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.CommitAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.TimeBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.AnnulusView;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LeaderFrament extends SingleBaseFragment implements View.OnClickListener, StatisticeInfoAdapter.IStatisticeClick, CommitAdapter.CommitAdapterClickListener {

    /**
     * Root view kept across onCreate calls, so the layout is inflated and initialised only the
     * first time.
     */
    private View v;
    private LinearLayout dateSelectLy;
    private LinearLayout companyClassifyLy;
    private TextView checkDetailTv;
    private AnnulusView annulusView;
    private TextView arriveCountTv;
    private TextView currentTimeTv;
    private TextView currentCompanyTv;

    private RecyclerView readInfoRecyv;
    private CommitAdapter adapter;

    private boolean isVisible;//当前Fragment是否可见
    private boolean dataisLoad;//是否加载过数据
    ArrayList<ReportInfo> companyList = new ArrayList<>();
    /**
     * Backs the CommitAdapter directly; onSuccess clears and refills it in place, so the adapter
     * must keep seeing this same list instance.
     */
    private List<CommitInfo> list = new ArrayList<>();
    /**
     * Request parameters for every POST: begintime and endtime in dashed form, plus id after a
     * company is chosen; no shown code removes id, so it rides along on later date changes.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Company names for the company wheel, index-aligned with companyList so a wheel position
     * picks the matching id.
     */
    ArrayList<String> stringList = new ArrayList<>();
    /**
     * Display format for the current period label; dots are swapped for dashes before values go
     * into map.
     */
    private SimpleDateFormat formatter;
    /**
     * Ranges behind the open date wheel, one per wheel row in the same order, so the selected
     * position indexes straight into it.
     */
    private ArrayList<TimeBean> timeList = new ArrayList<>();
    /**
     * Value of the "class" argument, appended to urlHead as the request action for every
     * statistics call.
     */
    private String getClass;
    /**
     * True while the company wheel is open, so further taps neither refetch nor open a second
     * wheel.
     */
    private boolean isShowing;

    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    /**
     * Period key derived from getClass; matched against incoming ReportInfo events and used to
     * pick the date wheel and grid labels.
     */
    private String className;
    private String begintime, endtime;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            getClass = getArguments().getString("class");
            // Each statistics type fixes the label format and the period key; month labels drop
            // the day (yyyy.MM), week and day keep it.
            switch (getClass) {
                case "monthlystatistics":
                    formatter = new SimpleDateFormat("yyyy.MM");
                    className = "monthlylist";
                    break;
                case "weeklystatistics":
                    formatter = new SimpleDateFormat("yyyy.MM.dd");
                    className = "weeklylist";
                    break;
                case "dailystatistics":
                    formatter = new SimpleDateFormat("yyyy.MM.dd");
                    className = "dailylist";
                    break;
                default:
                    className = "dailylist";
                    break;
            }
            // On re-creation the cached view is detached from its old parent and returned without
            // running initView or initData again, so the date label, map and loaded counts carry
            // over.
            if (v != null) {
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    parent.removeView(v);
                }
            } else {
                v = inflater.inflate(R.layout.home_workreport_report_leader_fragment, null);
                initView(v);
                initData();
            }
            // Registered on each onCreate and unregistered in onDestroyView, so only a fragment
            // with a live view receives range events.
            EventBus.getDefault().register(this);
            return v;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus callback that reuses ReportInfo as a range message: userName carries the target
     * period key, so only the fragment whose className matches reacts. Dates arrive dashed; the
     * label shows them dotted while map keeps the dashed form for the POST.
     */
    public void onEventMainThread(ReportInfo bean) {
        if (bean.userName.equals(className)) {
            switch (className) {
                case "monthlylist":
                    currentTimeTv.setText(bean.startTime.replace("-", "."));
                    break;
                case "weeklylist":
                    currentTimeTv.setText(bean.startTime.replace("-", ".") + "-" + bean.endTime.replace("-", "."));
                    break;
                case "dailylist":
                    currentTimeTv.setText(bean.startTime.replace("-", "."));
                    break;
            }
            map.put("begintime", bean.startTime);
            map.put("endtime", bean.endTime);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, this);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The hint can arrive before the view exists; v is then null and loading waits for
        // initData, which checks the same two flags. dataisLoad keeps the initial GET to at most
        // one call.
        if (isVisible && v != null) {
            if (!dataisLoad) {
                getData();
                dataisLoad = true;
            }
        }
    }

    private void initView(View v) {
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) v.findViewById(R.id.line_company_classify);
        // The company selector starts hidden here, so showSelectCompanyDialog only runs if this
        // row is made visible again.
        companyClassifyLy.setVisibility(View.GONE);
        annulusView = (AnnulusView) v.findViewById(R.id.annulusView);
        checkDetailTv = (TextView) v.findViewById(R.id.tv_check_detail);
        arriveCountTv = (TextView) v.findViewById(R.id.tv_arrive_count);
        currentTimeTv = (TextView) v.findViewById(R.id.tv_clock_in_date);
        currentCompanyTv = (TextView) v.findViewById(R.id.tv_clock_in_classify);
        currentCompanyTv.setText("全公司");
        Date d = new Date();
        // A week runs from Monday to Monday+6. Calendar rolls a day past month end into the next
        // month, so a Monday on the 28th of a 30-day month ends on the 4th of the following month.
        if (getClass.equals("weeklystatistics")) {
            Date monday = getThisWeekMonday(d);
            String startDay = formatter.format(monday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(monday);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 6);
            String endday = formatter.format(calendar.getTime());
            currentTimeTv.setText(startDay + "-" + endday);
            map.put("begintime", startDay.replace(".", "-"));
            map.put("endtime", endday.replace(".", "-"));
        } else {
            // Day and month use one value for both ends; for months that value is just yyyy-MM.
            currentTimeTv.setText(formatter.format(d));
            map.put("begintime", formatter.format(d).replace(".", "-"));
            map.put("endtime", formatter.format(d).replace(".", "-"));
        }
        checkDetailTv.setOnClickListener(this);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        readInfoRecyv = (RecyclerView) v.findViewById(R.id.recyv_read_info);
    }

    private void initData() {
        adapter = new CommitAdapter(getActivity(), list);
        // Three columns, so the five cells built in onSuccess fill one full row and part of a
        // second.
        readInfoRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        readInfoRecyv.setAdapter(adapter);
        adapter.setListener(this);
        if (isVisible) {
            if (!dataisLoad) {
                getData();
                dataisLoad = true;
            }
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        // This first load is a GET and does not send the range built in initView; every later
        // reload POSTs map instead. All statistics calls share request code 732 and end in
        // onSuccess.
        _Volley().volleyRequest_GET(urlHead + getClass, 732, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_date_select:
                // The date wheel depends on the period; showSelectHourDialog is the one that
                // builds weekly ranges.
                switch (className) {
                    case "monthlylist":
                        showSelectMonthDialog();
                        break;
                    case "weeklylist":
                        showSelectHourDialog();
                        break;
                    case "dailylist":
                        showSelectDayDialog();
                        break;
                }
                break;
            case R.id.line_company_classify:
                showSelectCompanyDialog();
                break;
            case R.id.tv_check_detail:
                break;

        }
    }

    /*
     * 选择日期弹窗
     * */
    private void showSelectDayDialog() {
        timeList.clear();
        ArrayList<String> stringList = new ArrayList<>();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // 180 rows, newest first: today, yesterday, then one day earlier per row. Each row adds a
        // single-day range to timeList at the same index as its wheel text.
        for (int a = 0; a < 180; a++) {
            String data;
            switch (a) {
                case 0:
                    data = "今天  ";
                    break;
                case 1:
                    data = "昨天 ";
                    break;
                default:
                    data = "";
                    break;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            stringList.add(data + formatter.format(date));
            TimeBean bean = new TimeBean();
            bean.startTime = formatter.format(date);
            bean.endTime = formatter.format(date);
            timeList.add(bean);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            date = calendar.getTime();

        }

        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String str) {
                // The position indexes timeList, which was just rebuilt in the same order as the
                // wheel's strings.
                TimeBean bean = timeList.get(position);
                String start = bean.startTime.replace(".", "-");
                String end = bean.endTime.replace(".", "-");
                currentTimeTv.setText(bean.startTime);
                map.put("begintime", start);
                map.put("endtime", end);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }

    /*
     * 选择日期周报
     * */
    private void showSelectHourDialog() {
        timeList.clear();
        ArrayList<String> stringList = new ArrayList<>();
        Date date = new Date();
        date = getThisWeekMonday(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // 24 rows going back from this week's Monday; each spans Monday to Monday+6, and the
        // running calendar then steps back 7 days to the previous Monday.
        for (int a = 0; a < 24; a++) {
            String data;
            switch (a) {
                case 0:
                    data = "本周  ";
                    break;
                case 1:
                    data = "上周 ";
                    break;
                default:
                    data = "";
                    break;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 6);
            stringList.add(data + formatter.format(date) + "-" + formatter.format(cal.getTime()));
            TimeBean bean = new TimeBean();
            bean.startTime = formatter.format(date);
            bean.endTime = formatter.format(cal.getTime());
            timeList.add(bean);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
            date = calendar.getTime();

        }

        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String str) {
                TimeBean bean = timeList.get(position);
                String start = bean.startTime.replace(".", "-");
                String end = bean.endTime.replace(".", "-");
                currentTimeTv.setText(bean.startTime + "-" + bean.endTime);
                map.put("begintime", start);
                map.put("endtime", end);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }

    /*
     * 选择日期月报
     * */
    private void showSelectMonthDialog() {
        timeList.clear();
        ArrayList<String> stringList = new ArrayList<>();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM");
        // Six rows going back from the current month.
        for (int a = 0; a < 6; a++) {
            String data;
            switch (a) {
                case 0:
                    data = "本月  ";
                    break;
                case 1:
                    data = "上月 ";
                    break;
                default:
                    data = "";
                    break;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            stringList.add(data + formatter.format(date));
            TimeBean bean = new TimeBean();
            bean.startTime = formatter.format(date);
            // cal is set from the same date, so endTime equals startTime, both yyyy.MM, and the
            // request sends the same yyyy-MM for begin and end.
            bean.endTime = formatter.format(cal.getTime());
            timeList.add(bean);
            // Subtracting from MONTH rolls the year over, for example 2024.01 to 2023.12. The
            // running calendar is held on day 1, so every step lands in the previous month.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            date = calendar.getTime();

        }

        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String str) {
                TimeBean bean = timeList.get(position);
                String start = bean.startTime.replace(".", "-");
                String end = bean.endTime.replace(".", "-");
                currentTimeTv.setText(bean.startTime);
                map.put("begintime", start);
                map.put("endtime", end);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }

    /**
     * 获得本周一的时间
     */
    public Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 获得当前日期是一个星期的第几天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1, so Sunday is first moved back a day into the week that
        // began on the previous Monday. The later add uses Monday (2) minus the day number:
        // Wednesday 4 gives −2, Saturday 7 gives −5.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 设置一个星期的第一天，按中国的习惯一星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    /*
     * 选择公司
     * */
    private void showSelectCompanyDialog() {
        // The flag is set only once the list has arrived and the wheel is open; the dismiss
        // listener and the failure path clear it again.
        if (!isShowing) {
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=myorganizeStructurelist", 357, new HttpManagerIn() {
                @Override
                public void onSuccess(String results, int requestCode) {
                    setLoadingDiaLog(false);
                    JSONObject jsonObject = Utils.jsonIsTrue(results);
                    // Rows are copied into companyList and stringList in the same order, so a
                    // wheel position maps to its id; personCount is stored in readCount.
                    if (jsonObject.getIntValue("status") == 200) {
                        companyList.clear();
                        stringList.clear();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ReportInfo info = new ReportInfo();
                            info.id = object.getIntValue("id");
                            info.userName = object.getString("name");
                            stringList.add(info.userName);
                            info.readCount = object.getIntValue("personCount");
                            companyList.add(info);
                        }
                        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
                        isShowing = true;
                        dialog.show(new BottomWheelDialog.SelectChangeListener() {
                            @Override
                            public void select(int position, String str) {
                                currentCompanyTv.setText(stringList.get(position));
                                // The id stays in map afterwards, so later date reloads keep this
                                // company filter.
                                map.put("id", companyList.get(position).id + "");
                                setLoadingDiaLog(true);
                                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
                            }
                        });
                        dialog.setDismissListener(new BottomWheelDialog.MyDismissListener() {
                            @Override
                            public void dismiss() {
                                isShowing = false;
                            }
                        });
                    } else {
                        DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                    }
                }

                @Override
                public void onFailure(Object error, int requestCode) {
                    setLoadingDiaLog(false);
                    isShowing = false;
                    ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
                }
            });
        }
    }

    @Override
    public void onSuccess(String results, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(results);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = jsonObject.getJSONObject("data");
            int shouldSubmitCount = object.getIntValue("shouldSubmitCount");
            int submitCount = object.getIntValue("submitCount");
            int todayNotSubmitCount = object.getIntValue("todayNotSubmitCount");
            int weekNotSubmitCount = object.getIntValue("weekNotSubmitCount");
            int notReadCount = object.getIntValue("notReadCount");
            int readCount = object.getIntValue("readCount");
            // Ring fraction, guarded so zero expected reports gives 0; for example, 6 submitted
            // out of 8 gives 0.75 and the label 6/8.
            double per = shouldSubmitCount == 0 ? 0 : (double) submitCount / (double) shouldSubmitCount;
            list.clear();
            annulusView.setPercentage(per);
            arriveCountTv.setText(submitCount + "/" + shouldSubmitCount);
            // The three period-specific cells come first and the two read cells last, so positions
            // 0–2 are submission counts and 3–4 are read counts; click relies on this order.
            switch (className) {
                case "monthlylist":
                    list.add(new CommitInfo("本月已提交", submitCount));
                    list.add(new CommitInfo("本月未提交", todayNotSubmitCount));
                    list.add(new CommitInfo("多月未提交", weekNotSubmitCount));
                    break;
                case "weeklylist":
                    list.add(new CommitInfo("本周已提交", submitCount));
                    list.add(new CommitInfo("本周未提交", todayNotSubmitCount));
                    list.add(new CommitInfo("多周未提交", weekNotSubmitCount));
                    break;
                case "dailylist":
                    list.add(new CommitInfo("今日已提交", submitCount));
                    list.add(new CommitInfo("今日未提交", todayNotSubmitCount));
                    list.add(new CommitInfo("多日未提交", weekNotSubmitCount));
                    break;
            }

            list.add(new CommitInfo("本人已读", readCount));
            list.add(new CommitInfo("本人未读", notReadCount));
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Only the spinner is cleared; the ring, the count and the grid keep their previous
        // values.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void itemClick(int position) {

    }

    @Override
    public void click(int position) {
        // Passes the period key, the tapped position as moduletype, the displayed label and the
        // dashed range from map. The read cells at positions 3 and 4 return without opening
        // anything.
        Intent intent = new Intent(getActivity(), DailyStatisticsActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("moduletype", position);
        String string = currentTimeTv.getText().toString();
        intent.putExtra("selectTime", string);
        intent.putExtra("begintime", map.get("begintime"));
        intent.putExtra("endtime", map.get("endtime"));
        switch (position) {
            case 0:
                intent.putExtra("pageSize", 0);
                break;
            case 1:
                intent.putExtra("pageSize", 1);
                break;
            case 2:
                intent.putExtra("pageSize", 1);
                break;
            case 3:
            case 4:
                return;
        }
        intent.putExtra("pageSize", 1);
        startActivity(intent);
    }
}
