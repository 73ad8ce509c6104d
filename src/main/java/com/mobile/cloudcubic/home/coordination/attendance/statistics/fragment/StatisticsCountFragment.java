/*
 * Shows an attendance statistics screen whose mode ("月统计", "今日统计" or any other value) comes from
 * the "class" argument and sets the request filter and which widgets appear. Report data (tag 355)
 * and the department filter list (tag 357) are requested from the server, and onSuccess sends each
 * reply to its own parser. The fields timeStr, department and fliterdatetype hold the current
 * query, and every report request is built from them. That includes the first load, pull-down
 * refresh, a picked date and a confirmed department. Taps on the rank blocks and grid cells open
 * detail activities that are passed the same query values.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.ClockInClassifyDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.NotArrangeActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.RankListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.StatisticeDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticeInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClickInInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.AnnulusView;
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

public class StatisticsCountFragment extends SingleBaseFragment implements View.OnClickListener, StatisticeInfoAdapter.IStatisticeClick
{
    /**
     * Mode label read from the "class" argument; it selects the switch branch in initViews and the
     * branches in onClick and itemClick.
     */
    private String classifyName;
    private PullToRefreshScrollView mScrollView;
    /**
     * Sent to the server as fliterdatetype: 1 in "月统计" mode, 2 in "今日统计" mode, and left at 0 in
     * any other mode.
     */
    private int fliterdatetype;
    /**
     * Date sent as attendancetime and passed to the detail activities; the date picker rewrites it
     * in yyyy-MM-dd form.
     */
    private String timeStr;
    /**
     * Department id sent with every report request; it stays 0 until the filter list arrives or a
     * wheel choice is confirmed.
     */
    private int department;
    /**
     * Wheel index last chosen in the department dialog; it is reset to 0 whenever that dialog is
     * thrown away.
     */
    private int position;

    private TextView arrivalCountTv;
    private TextView checkDetailTv;
    private RelativeLayout numberOfPeopleRel;
    private LinearLayout dateSelectLy;
    private LinearLayout companyClassifyLy;
    private TextView clockInClassifyTx;
    private TextView clockInDateTx;
    private AnnulusView annulusView;
    private TextView tv_arrival_early;
    private TextView tv_hard_wroking;
    private TextView tv_late;
    private LinearLayout arrive_early_linear;
    private LinearLayout diligence_linear;
    private LinearLayout late_linear;
    private TextView arrive_early_tx;
    private TextView diligence_tx;
    private TextView late_tx;

    private RecyclerView statisticeRecyv;
    private StatisticeInfoAdapter statisticeInfoAdapter;

    /**
     * Department entries from the filter reply, in server order, so a wheel index maps straight to
     * an entry here.
     */
    ArrayList<CurrencyEntity> choiselist = new ArrayList<>();
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    /**
     * Backing list shared with statisticeInfoAdapter; it is refilled in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<ClickInInfo> clickInInfoList = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // getArguments() must hold a "class" string; the switch in initViews needs a non-null
        // value.
        classifyName = getArguments().getString("class");
        View view = inflater.inflate(R.layout.home_coordination_attendance_statistice_month, null);
        // initViews must run before the request below, because it fills timeStr and
        // fliterdatetype, which the URL and params read.
        initViews(view);
        setLoadingDiaLog(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("attendancetime", timeStr);
        // The first report is sent with department 0, because the department list is requested in
        // parallel and not awaited.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="
                + department + "&fliterdatetype=" + fliterdatetype, 355, params, this);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter", 357, this);
        return view;
    }

    @Override
    protected void executeLoad()
    {

    }

    private void initViews(View view)
    {
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, but only pulling down loads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Pull-down repeats the report request with the current date, department and
                // filter type; onSuccess or onFailure ends the refresh.
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="
                        + department + "&fliterdatetype=" + fliterdatetype, 355, params, StatisticsCountFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Pulling up loads nothing and only ends the refresh animation at once.
                mScrollView.onRefreshComplete();
            }
        });
        arrivalCountTv = (TextView) view.findViewById(R.id.tv_arrive_count);
        checkDetailTv = (TextView) view.findViewById(R.id.tv_check_detail);
        numberOfPeopleRel = (RelativeLayout) view.findViewById(R.id.rel_number_of_people);
        dateSelectLy = (LinearLayout) view.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) view.findViewById(R.id.line_company_classify);

        clockInClassifyTx = (TextView) view.findViewById(R.id.tv_clock_in_classify);
        clockInDateTx = (TextView) view.findViewById(R.id.tv_clock_in_date);

        tv_arrival_early = (TextView) view.findViewById(R.id.tv_arrival_early);
        tv_hard_wroking = (TextView) view.findViewById(R.id.tv_hard_wroking);
        tv_late = (TextView) view.findViewById(R.id.tv_late);
        arrive_early_linear = (LinearLayout) view.findViewById(R.id.arrive_early_linear);
        diligence_linear = (LinearLayout) view.findViewById(R.id.diligence_linear);
        late_linear = (LinearLayout) view.findViewById(R.id.late_linear);
        arrive_early_tx = (TextView) view.findViewById(R.id.arrive_early_tx);
        diligence_tx = (TextView) view.findViewById(R.id.diligence_tx);
        late_tx = (TextView) view.findViewById(R.id.late_tx);
        arrive_early_linear.setOnClickListener(this);
        diligence_linear.setOnClickListener(this);
        late_linear.setOnClickListener(this);

        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);

        statisticeRecyv = (RecyclerView) view.findViewById(R.id.recyv_statistice);
        statisticeInfoAdapter = new StatisticeInfoAdapter(getContext(), clickInInfoList);
        // Cells are laid out four per row.
        statisticeRecyv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        statisticeInfoAdapter.addIStatisticeClick(this);
        statisticeRecyv.setAdapter(statisticeInfoAdapter);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. For example, index 2 becomes "3" and is
        // padded to "03", while the day is left unpadded, so day 5 stays "5".
        String month = calendar.get(Calendar.MONTH) + 1 + "";
        timeStr = calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + calendar.get(Calendar.DATE);

        switch (classifyName)
        {
            case "月统计":
                // annulusView is looked up only in this mode, so in every other mode it stays
                // null.
                annulusView = (AnnulusView) view.findViewById(R.id.annulusView);
                fliterdatetype = 1;
                clockInDateTx.setText(timeStr);
                break;
            case "今日统计":
                numberOfPeopleRel.setVisibility(View.GONE);
                fliterdatetype = 2;
                // Today mode shows only year-month in the date label and relabels the three rank
                // blocks as monthly rankings.
                clockInDateTx.setText(calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month));
                arrive_early_tx.setText("早到月榜");
                diligence_tx.setText("勤奋月榜");
                late_tx.setText("迟到月榜");
                break;
            case "我的":
            default:
                // Any other mode hides the head-count panel and leaves fliterdatetype at 0.
                numberOfPeopleRel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int tag)
    {
        // Both replies end the loading dialog and the pull refresh before being parsed by tag.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355)
        {
            setDataContent(result);
        } else if (tag == 357)
        {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag)
    {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Each failed request, whatever its tag, goes to the shared failure handler after the
        // loading UI is cleared.
        Config.setRequestFailure(getActivity(), error);
    }

    private void setDataContent(String result)
    {
        JSONObject reJson = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server msg in an alert, and the current screen data
        // is left as it was.
        if (reJson.getIntValue("status") != 200)
        {
            DialogBox.alert(getActivity(), reJson.getString("msg"));
        } else
        {
            JSONObject jsonObject = JSON.parseObject(reJson.getString("data"));
            // Shown as signed count over total, e.g. "18/24".
            arrivalCountTv.setText(jsonObject.getString("signPersonQuantity") + "/" + jsonObject.getString("totalQuantity"));
            tv_arrival_early.setText(jsonObject.getString("zdRankQuantity") + "");
            tv_hard_wroking.setText(jsonObject.getString("qfRankQuantity") + "");
            tv_late.setText(jsonObject.getString("cdRankQuantity") + "");
            try
            {
                // Ring fraction is signed/total, e.g. 18/24 gives 0.75. A total of 0 gives NaN or
                // Infinity with float division rather than an exception. The catch covers the null
                // annulusView outside "月统计" mode.
                annulusView.setPercentage(jsonObject.getFloatValue("signPersonQuantity") / jsonObject.getFloatValue("totalQuantity"));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Cleared only after a good status, so a failed reply keeps the old cells.
            clickInInfoList.clear();
            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
            // A missing "rows" key yields null here, and the grid is then redrawn empty.
            if (jsonArray != null)
            {
                for (int i = 0; i < jsonArray.size(); i++)
                {
                    JSONObject clickInObj = JSON.parseObject(jsonArray.get(i).toString());
                    ClickInInfo clickInInfo = new ClickInInfo();
                    clickInInfo.id = clickInObj.getIntValue("id");
                    clickInInfo.hint = clickInObj.getString("content");
                    clickInInfo.quantity = clickInObj.getString("quantity");
                    clickInInfo.fontColor = clickInObj.getString("fontColor");
                    clickInInfoList.add(clickInInfo);
                }
            }
            statisticeInfoAdapter.notifyDataSetChanged();
        }
    }


    private void setContent(String result)
    {
        //部门筛选数据
        JSONObject reJson = Utils.jsonIsTrue(result);
        if (reJson.getIntValue("status") != 200)
        {
            DialogBox.alert(getActivity(), reJson.getString("msg"));
        } else
        {
            JSONObject jsonObject1 = JSON.parseObject(reJson.getString("data"));
            // Each row becomes a CurrencyEntity that is appended to choiselist, which is not
            // cleared first.
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
            if (jsonArray != null)
            {
                for (int i = 0; i < jsonArray.size(); i++)
                {
                    JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                    CurrencyEntity currencyEntity = new CurrencyEntity();
                    currencyEntity.id = jsonObject2.getIntValue("id");
                    currencyEntity.name = jsonObject2.getString("name");
                    currencyEntity.quantity = jsonObject2.getIntValue("quantity");
                    choiselist.add(currencyEntity);
                }
            }
            // A dialog built before this reply holds an out-of-date wheel. It is dropped and
            // position is reset, so the next tap rebuilds it from choiselist.
            if (alertDialog != null)
            {
                alertDialog.dismiss();
                alertDialog = null;
                position = 0;
            }
            // The first entry becomes the default department and label. No new report is sent
            // here, so the shown report stays the one loaded with department 0.
            if (choiselist.size() > 0)
            {
                department = choiselist.get(0).id;
                clockInClassifyTx.setText(choiselist.get(0).name + "(" + choiselist.get(0).quantity + "人)");
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        Resources resources;
        // The locale of the app resources is made the default below, so the picker text follows
        // it.
        Configuration config;//日历控件语言
        Calendar c = Calendar.getInstance(); //用来装日期的 DatePickerDialog控件
        DatePickerDialog dialog;
        DatePickerDialog.OnDateSetListener listener;//日期选择监听
        Intent intent;
        Date myDate = null;
        SimpleDateFormat sdf;
        switch (v.getId())
        {
            case R.id.tv_confirm:
                // The dialog is closed first, so an out-of-range index still closes it. For
                // example, with an empty choiselist, position 0 >= size 0, and nothing is sent.
                alertDialog.dismiss();
                if (position >= choiselist.size())
                {
                    break;
                }
                // position comes from the wheel's endSelect and indexes choiselist in the same
                // order as getHourData built the names.
                department = choiselist.get(position).id;
                clockInClassifyTx.setText(choiselist.get(position).name + "(" + choiselist.get(position).quantity + "人)");
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="
                        + department + "&fliterdatetype=" + fliterdatetype, 355, params, this);
                break;
            case R.id.tv_check_detail:
                intent = new Intent(getContext(), StatisticeDetailActivity.class);
                // id 0 is passed to open the detail view with no grid-cell category chosen.
                intent.putExtra("id", 0);
                intent.putExtra("department", department);
                intent.putExtra("timeStr", timeStr);
                startActivity(intent);
                break;
            case R.id.line_date_select:
                // 取得应用程序的Resources对象的Configuration
                resources = getResources();
                config = resources.getConfiguration();
                //取得手机对象的语言码
                Locale locale = config.locale;
                Locale.setDefault(locale);

                sdf = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    // timeStr is always in yyyy-MM-dd form, from initViews or from an earlier
                    // pick, so the picker opens on the current query date.
                    myDate = sdf.parse(timeStr);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                c.setTime(myDate);
                listener = new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day)
                    {
                        // 每次保存设置的日期
                        c.set(year,month,day);
                        String month1 = c.get(Calendar.MONTH) + 1 + "";
                        // Month mode labels only year-month, and other modes show the unpadded
                        // day. Either way timeStr keeps the full date.
                        if (classifyName.equals("月统计"))
                        {
                            clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (month1.length() == 1 ? "0" + month1 : month1));
                        } else
                        {
                            clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (month1.length() == 1 ? "0" + month1 : month1) + "-" + c.get(Calendar.DATE));
                        }
                        // Unlike the label, this format pads the day, so day 5 becomes "05".
                        timeStr = DateFormat.format("yyyy-MM-dd", c).toString();
                        setLoadingDiaLog(true);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("attendancetime", timeStr);
                        // Picking a date reloads the report at once with the current department
                        // and filter type.
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="
                                + department + "&fliterdatetype=" + fliterdatetype, 355, params, StatisticsCountFragment.this);
                    }
                };
                //直接创建一个DatePickerDialog对话框实例，并将它显示出来
                dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                //透明背景
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                // Title and transparent background are set before show() so they apply when the
                // dialog first appears.
                dialog.setTitle("选择时间");
                dialog.show();
                //月统计时隐藏“日”选择列
                if (classifyName.equals("月统计"))
                {
                    try
                    {
                        // The path to the day column depends on the picker's view tree. Below 11
                        // it is child 2 of the first child, and above 14 it sits one level deeper.
                        // From 11 to 14 nothing is hidden. The catch absorbs any mismatch in the
                        // tree.
                        if (Utils.getSDKVersionNumber() < 11)
                        {
                            ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        } else if (Utils.getSDKVersionNumber() > 14)
                        {
                            ((ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.line_company_classify:
                // The dialog is built once and then reused. It is rebuilt after the department
                // list arrives, so the wheel shows the loaded department names.
                if (alertDialog == null)
                {
                    showSelectCompanyDialog();
                } else
                {
                    alertDialog.show();
                }
                break;
            case R.id.arrive_early_linear:
                // In "月统计" mode fliterDateType is 2, and in every other mode it is 1. flitertype
                // is 1 here for the early-arrival ranking.
                if (classifyName.equals("月统计"))
                {
                    intent = new Intent(getContext(), RankListActivity.class);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("flitertype", 1);
                    intent.putExtra("fliterDateType", 2);
                    intent.putExtra("initType", 1);
                    startActivity(intent);
                } else
                {
                    intent = new Intent(getContext(), RankListActivity.class);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("flitertype", 1);
                    intent.putExtra("fliterDateType", 1);
                    intent.putExtra("initType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.diligence_linear:
                // Same as the early block, but flitertype 2 selects the diligence ranking.
                if (classifyName.equals("月统计"))
                {
                    intent = new Intent(getContext(), RankListActivity.class);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("flitertype", 2);
                    intent.putExtra("fliterDateType", 2);
                    intent.putExtra("initType", 1);
                    startActivity(intent);
                } else
                {
                    intent = new Intent(getContext(), RankListActivity.class);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("flitertype", 2);
                    intent.putExtra("fliterDateType", 1);
                    intent.putExtra("initType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.late_linear:
                // Same pattern, with flitertype 3 for the late ranking.
                if (classifyName.equals("月统计"))
                {
                    intent = new Intent(getContext(), RankListActivity.class);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("flitertype", 3);
                    intent.putExtra("fliterDateType", 2);
                    intent.putExtra("initType", 1);
                    startActivity(intent);
                } else
                {
                    intent = new Intent(getContext(), RankListActivity.class);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("flitertype", 3);
                    intent.putExtra("fliterDateType", 1);
                    intent.putExtra("initType", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void itemClick(int position)
    {
        // A cell with id 8 opens a different screen, which is passed only the date and no
        // department.
        if (clickInInfoList.get(position).id == 8)
        {
            Intent intent = new Intent(getContext(), NotArrangeActivity.class);
            intent.putExtra("timeStr", timeStr);
            startActivity(intent);
        } else
        {
            // In "月统计" mode the cell id and its hint text open the classify detail. Other modes
            // open the general detail with the cell id.
            if (classifyName.equals("月统计"))
            {
                Intent intent = new Intent(getContext(), ClockInClassifyDetailActivity.class);
                intent.putExtra("id", clickInInfoList.get(position).id);
                intent.putExtra("title", clickInInfoList.get(position).hint);
                intent.putExtra("department", department);
                intent.putExtra("timeStr", timeStr);
                startActivity(intent);
            } else
            {
                Intent intent = new Intent(getContext(), StatisticeDetailActivity.class);
                intent.putExtra("id", clickInInfoList.get(position).id);
                intent.putExtra("department", department);
                intent.putExtra("timeStr", timeStr);
                startActivity(intent);
            }
        }
    }

    private void showSelectCompanyDialog()
    {
        // Builds the department dialog from choiselist as it is now, so a dialog built before the
        // filter reply arrives has an empty wheel.
        final View wheelView = LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView1 = (WheelView) wheelView.findViewById(R.id.wheelView);
        TextView sureTx = (TextView) wheelView.findViewById(R.id.tv_confirm);
        // The confirm button goes to onClick, whose tv_confirm case reads position and sends the
        // new report.
        sureTx.setOnClickListener(this);
        wheelView1.setData(getHourData(choiselist));
        // The wheel wraps around and shows three rows at once.
        wheelView1.setCyclic(true);
        wheelView1.setItemNumber(3);
        wheelView1.setOnSelectListener(new WheelView.OnSelectListener()
        {
            @Override
            public void selecting(int id, String text)
            {

            }

            @Override
            public void endSelect(int _position, String text)
            {
                // Only the final stop updates position; intermediate selecting callbacks are
                // ignored.
                position = _position;
            }
        });
        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        alertDialog.setContentView(wheelView);
        Window win = alertDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);//底部显示
        WindowManager.LayoutParams lp = win.getAttributes();
        // Docked at the bottom and stretched to full screen width, like an action sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        win.setAttributes(lp);
    }

    /**
     * 部门名称列表
     */
    private ArrayList<String> getHourData(ArrayList<CurrencyEntity> choiselist)
    {
        // Keeps choiselist order, so wheel index i always names entry i, which tv_confirm relies
        // on.
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < choiselist.size(); i++)
        {
            data.add(choiselist.get(i).name);
        }
        return data;
    }
}
