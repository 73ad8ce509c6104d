/*
 * Shows the signed-in person's attendance for one month as an expandable list, with one group per
 * row from the server and that group's clock-in records as children. onCreate builds today's date,
 * puts the year-month in the header and posts the request with tag 355. onSuccess hands the reply
 * to setContent, which rebuilds personInfoList in place and refreshes the adapter. Picking a new
 * date in the dialog updates oldMonth and the header, then sends the same request again. oldMonth
 * is both the "time" parameter and the value that sets where the picker starts.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.RankListActivity;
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

/*
*考勤记录--打卡详情--个人考勤统计
*/
public class StatisticsMineFragment extends SingleBaseFragment implements View.OnClickListener {

    private LinearLayout dateLinear;
    private TextView clockInRankTv;
    private ImageView calendarIv;
    private RelativeLayout rankReal;
    private TextView tv_date;

    private ExpandableListView expandView;
    /**
     * Passed to the adapter when it is created, then cleared and refilled by setContent rather
     * than replaced, so each reply is followed by notifyDataSetChanged.
     */
    private List<PersonInfo> personInfoList = new ArrayList<>();
    private PersonageExpandAdapger personageExpandAdapger;
    /**
     * Holds a full yyyy-MM-dd date, not just a month; it is sent as "time" and parsed back to open
     * the picker on the last requested date.
     */
    private String oldMonth;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home_coordination_attendance_mine_statistics, null);
        initViews(inflate);
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added; it is kept as text so a single digit can be
        // padded, e.g. index 2 gives "3" and then "03".
        String oldNowMonth = instance.get(Calendar.MONTH)+1+"";
        // Only the month is padded here, so day 5 of month 3 gives "-03-5"; SimpleDateFormat still
        // parses that single-digit day when the picker opens.
        oldMonth = instance.get(Calendar.YEAR) + "-"+(oldNowMonth.length()==1?"0"+oldNowMonth:oldNowMonth)+"-"+instance.get(Calendar.DAY_OF_MONTH);
        tv_date.setText(instance.get(Calendar.YEAR)+ "-"+(oldNowMonth.length()==1?"0"+oldNowMonth:oldNowMonth));
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("time",oldMonth);
        // Tag 355 is the only tag onSuccess acts on; the same URL and tag are sent again from the
        // date picker.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall", 355, params, this);
        return inflate;
    }


    private void initViews(View inflate) {
        dateLinear = (LinearLayout) inflate.findViewById(R.id.date_linear);
        dateLinear.setOnClickListener(this);
        clockInRankTv = (TextView) inflate.findViewById(R.id.tv_clock_in_rank);
        tv_date = (TextView) inflate.findViewById(R.id.tv_date);
        calendarIv = (ImageView) inflate.findViewById(R.id.iv_calendar);
        rankReal = (RelativeLayout) inflate.findViewById(R.id.real_rank);
        rankReal.setOnClickListener(this);
        calendarIv.setOnClickListener(this);

        //展开类
        expandView = (ExpandableListView) inflate.findViewById(R.id.expand_listview);
        personageExpandAdapger = new PersonageExpandAdapger(getContext(), personInfoList);
        expandView.setAdapter(personageExpandAdapger);
        // Accordion behaviour: opening a group collapses every other open group, so at most one
        // group is open at a time.
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for(int i=0; i<expandView.getExpandableListAdapter().getGroupCount(); i++){
                    if (expandView.isGroupExpanded(i) && i!=groupPosition) {
                        expandView.collapseGroup(i);
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The date row and the calendar icon both open the same picker.
        switch (v.getId()) {
            case R.id.date_linear:
            case R.id.iv_calendar:
                showDateSeletDialog();
                break;
            //排名业绩表
            case R.id.real_rank:
                startActivity(new Intent(getContext(), RankListActivity.class));
                break;
        }
    }

    /**
     * Left empty because loading starts in onCreate and again when a date is picked.
     */
    @Override
    protected void executeLoad() {

    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is closed before the tag is checked, so a reply with any tag clears
        // it.
        setLoadingDiaLog(false);
        if (tag == 355) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Failures are reported the same way whatever the tag.
        Config.setRequestFailure(getActivity(), error);
    }

    /**
     * Expects status 200 with a "data" object that holds "rankMsg" and a "rows" array; each row
     * becomes a PersonInfo and its "childRow" entries become InfoList children. Any other status
     * shows "msg" and leaves the previous list on screen.
     */
    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject statData = JSON.parseObject(jsonObject.getString("data"));
            clockInRankTv.setText(statData.getString("rankMsg"));
            // Cleared before parsing, so when "rows" is missing the list ends up empty and the
            // previous month's rows disappear after the notify below.
            personInfoList.clear();
            JSONArray weekTabArr = JSON.parseArray(statData.getString("rows"));
            if (null != weekTabArr) {
                for (int i = 0; i < weekTabArr.size(); i++) {
                    // Each element is turned back into text and parsed again to get a JSONObject.
                    JSONObject statusTab = JSON.parseObject(weekTabArr.get(i).toString());
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.id = statusTab.getIntValue("id");
                    personInfo.name = statusTab.getString("name");
                    // The row's "desc" text is stored in timeCount; "count" is parsed with
                    // getIntValue.
                    personInfo.timeCount = statusTab.getString("desc");
                    personInfo.count = statusTab.getIntValue("count");
                    List<InfoList> infoLists = new ArrayList<>();
                    JSONArray statusTabOne = JSON.parseArray(statusTab.getString("childRow"));
                    if (null != statusTabOne) {
                        for (int j = 0; j < statusTabOne.size(); j++) {
                            JSONObject oneInfo = JSON.parseObject(statusTabOne.get(j).toString());
                            InfoList infoList = new InfoList();
                            infoList.signDate = oneInfo.getString("signDate");
                            infoList.clockInTime = oneInfo.getString("signDateStr");
                            infoList.clockInExplain = oneInfo.getString("remark");
                            infoLists.add(infoList);
                        }
                    }
                    personInfo.infoLists = infoLists;
                    personInfoList.add(personInfo);
                }
            }
            personageExpandAdapger.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }


    /**
     * 时间选择Dialog
     */
    private void showDateSeletDialog() {
        // Changes the process-wide default locale to the resources' locale, which the
        // SimpleDateFormat below and any later default-locale formatting will use.
        Locale.setDefault(getResources().getConfiguration().locale );
        Calendar c = Calendar.getInstance();
        Date date= null;
        try {
            // The pattern matches how oldMonth is built, both in onCreate and in onDateSet.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(oldMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // c is reused from the outer method, so the picked values overwrite the date it
                // was opened with; because the day column is hidden, dayOfMonth is normally the
                // day the picker started on.
                c.set(year, month, dayOfMonth);
                String newMonth = c.get(Calendar.MONTH) + 1+"";
                tv_date.setText(c.get(Calendar.YEAR) + "-"  + (newMonth.length()==1?"0"+newMonth:newMonth));
                // Unlike onCreate, this padding makes both month and day two digits, so oldMonth
                // is now always in the yyyy-MM-dd form.
                oldMonth = DateFormat.format("yyyy-MM-dd",c).toString();
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("time",oldMonth);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall", 355, params, StatisticsMineFragment.this);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // A transparent window background is set, so only the Holo dialog theme draws the box.
        datePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
        try {
            DatePicker dp = datePickerDialog.getDatePicker();
            // Hide the day column so only year and month can be picked
            if (Utils.getSDKVersionNumber() < 11) {
                ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            } else {
                // On versions above 14 the day spinner sits one level deeper, so the walk adds a
                // getChildAt(0). Versions 11 to 14 are left unchanged and still show the day.
                if (Utils.getSDKVersionNumber() > 14) {
                    ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }

            }
        } catch (Exception ex) {

            // A layout that does not match the assumed child indices throws here and is only
            // logged, so the dialog stays open with the day column visible.
            ex.printStackTrace();

        }

    }

}
