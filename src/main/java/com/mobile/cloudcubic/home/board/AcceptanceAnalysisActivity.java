/*
 * Shows acceptance statistics for a chosen month, quarter or year as totals, a pass/fail pie, a
 * ranking chart list and a sortable paged table. onCreate first requests the table header (tag
 * 355). setChartTitle builds the table adapter from it and then calls upDateView, which turns
 * year_c, month_c and the jumpMonth offset into one period filter and calls getListData to request
 * the data (tag 357). setContent appends each reply page to signlist and designlist, which back
 * the chart and table adapters. Period tabs, previous/next arrows, column sorting and pull-down
 * clear both lists and restart at page 1, while pull-up fetches the next page.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChart;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChartAdapter;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankList;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 项目--验收分析
 *
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class AcceptanceAnalysisActivity extends BaseObjectActivity implements OnClickListener,
        SignCnDesignRankListAdapter.DataSort, OnRefreshListener2<ScrollView> {

    private Button genleft, gencenter, genright; //月、季、年
    private View frontView, backView; //切换数据
    private ListViewScroll gencenter_list, sorltlist; //图表列表、表格列表
    private TextView yearMonthTx;
    private TextView acceptanceName;
    private PieGraph pieG;
    private TextView chartTx, listTx; //图表、表格
    private TextView rankingName; //所占比排行
    private RelativeLayout analysisIconRela; //图标的父类布局
    private TextView signingofnumber_tx, sumofcontracts_tx, sumofcontractsmoney_tx, meanvalue_tx;
    private PieSlice pieSlice;
    private TextView board_total_tx, board_rate_tx, board_single_tx; //项目总数、比例、本月单数等文字信息
    private TextView piegraph_name, piegraph_value; //扇形图的文字信息
    private TextView qualified_chart, unqualified_chart; //合格率、不合格率
    private ImageView nocontent_img; //无内容的图片

    // jumpMonth is the offset in months from the current month, stepped by 1, 3 or 12 according to
    // dataType. year_c and month_c hold today's year and month, set by the constructor. dataType
    // picks the period (0 month, 1 quarter, 2 year) that drives the stepping and the labels.
    private int jumpMonth = 0, jumpYear = 0, year_c = 0, month_c = 0, dataType; //年、月、季、年
    // After upDateView only one of mMonth, mQuarter and mYear is non-empty; the other two are
    // cleared so the request carries a single period filter.
    private String mMonth, mQuarter, mYear, currentDate = ""; //默认当前年、月
    // Sent to the server as tabIndex; onClick always sets it to the same value as dataType.
    private int tabIndex; //月，季，年
    // Starts at 0, so setContent treats the screen as being in table mode until the chart tab is
    // clicked.
    private int listChart; //1：图表   0：表格
    private List<SignCnDesignRankList> designlist; //列表
    private List<SignCnDesignRankChart> signlist; //图表
    // pageIndexCount is the page count from the last data reply and caps pull-up paging. colCount
    // sets the table width. chonse is passed through to the table adapter.
    private int pageIndex = 1, pageSize = 20, pageIndexCount, colCount, chonse; //初始页数为1
    private SignCnDesignRankChartAdapter adapter; //适配器
    private SignCnDesignRankListAdapter adapterlist; //列表适配器
    // Header cells parsed by setChartTitle and handed to the table adapter.
    private List<SignCnDesignRankList.Currency> currlist = new ArrayList<SignCnDesignRankList.Currency>(); //列表的标题
    private final String currentyearandmonth = "本月";
    private PullToRefreshScrollView mScrollView; //上下拉刷新
    // mFiledOrder is the sort clause added to each data request; an empty value sends no order.
    private String mUrl, mUrlData, mFiledOrder = ""; //请求的地址、数据请求的地址

    // Runs before onCreate, so year_c and month_c are ready before upDateView first runs. The
    // pattern yyyy-M-d has no zero padding, so split("-") yields plain numbers such as 3 for the
    // third month.
    public AcceptanceAnalysisActivity() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        currentDate = format.format(new Date());
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        signlist = new ArrayList<SignCnDesignRankChart>();
        designlist = new ArrayList<SignCnDesignRankList>();
        initView();

        // The chart adapter is created before any request because getListData notifies it without
        // a null check.
        adapter = new SignCnDesignRankChartAdapter(this, signlist, R.layout.home_board_analysis_chart_item);
        gencenter_list.setAdapter(adapter);

        mUrl = "/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptthead";
        mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptcount";

        // Only the header request is sent here; the first data request follows from setChartTitle
        // once the table adapter exists.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(mUrl, 355, this);
    }

    /***
     * 初始化控件
     */
    private void initView() {
        genleft = (Button) findViewById(R.id.genleft_btn);
        gencenter = (Button) findViewById(R.id.gencenter_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        frontView = findViewById(R.id.front_view);
        backView = findViewById(R.id.back_view);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        sorltlist = (ListViewScroll) findViewById(R.id.sorltlist);
        yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
        acceptanceName = (TextView) findViewById(R.id.acceptance_name);
        pieG = (PieGraph) findViewById(R.id.piegraph);
        listTx = (TextView) findViewById(R.id.list_tx);
        chartTx = (TextView) findViewById(R.id.chart_tx);
        rankingName = (TextView) findViewById(R.id.ranking_name);
        analysisIconRela = (RelativeLayout) findViewById(R.id.analysis_icon_rela);
        signingofnumber_tx = (TextView) findViewById(R.id.signingofnumber_tx);
        sumofcontracts_tx = (TextView) findViewById(R.id.sumofcontracts_tx);
        sumofcontractsmoney_tx = (TextView) findViewById(R.id.sumofcontractsmoney_tx);
        meanvalue_tx = (TextView) findViewById(R.id.meanvalue_tx);
        board_total_tx = (TextView) findViewById(R.id.board_total_tx);
        board_rate_tx = (TextView) findViewById(R.id.board_rate_tx);
        board_single_tx = (TextView) findViewById(R.id.board_single_tx);
        piegraph_name = (TextView) findViewById(R.id.piegraph_name);
        piegraph_value = (TextView) findViewById(R.id.piegraph_value);
        qualified_chart = (TextView) findViewById(R.id.qualified_chart);
        unqualified_chart = (TextView) findViewById(R.id.unqualified_chart);

        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // Sizes the empty-state image to the full screen width, with a height of 64% of that width
        // rounded to the nearest pixel; a 1080-pixel width gives 691.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f), nocontent_img);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pull-down reloads page 1 and pull-up loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        genleft.setText("月");
        gencenter.setText("季");
        genright.setText("年");
        setOperationImage(R.drawable.icon_analysis_description_nor);

        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
        listTx.setOnClickListener(this);
        chartTx.setOnClickListener(this);
    }

    /***
     * 初始化饼状图
     *
     * @param passcount
     * @param nopasscount
     */
    private void initPie(int passcount, int nopasscount) {
        // Each slice takes the raw count as its value, so the graph itself works out the
        // proportions, and a zero count adds no slice. Slices are only ever added here, so
        // setContent removes the old ones before calling this.
        if (passcount > 0) { //合格率
            pieSlice = new PieSlice();
            pieSlice.setColor(Color.parseColor("#30ADED"));
            pieSlice.setValue(passcount);
            pieG.addSlice(pieSlice);
        }
        if (nopasscount > 0) { //不合格率
            pieSlice = new PieSlice();
            pieSlice.setColor(Color.parseColor("#FF765F"));
            pieSlice.setValue(nopasscount);
            pieG.addSlice(pieSlice);
        }

        // When both counts are zero, one grey slice of value 1 is drawn so the graph is not left
        // without slices.
        if (passcount == 0 && nopasscount == 0) { //无数据
            pieSlice = new PieSlice();
            pieSlice.setColor(Color.parseColor("#eaeaea"));
            pieSlice.setValue(1);
            pieG.addSlice(pieSlice);
        }

        // Taps on a slice are accepted but do nothing.
        pieG.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
            @Override
            public void onClick(int index) {

            }
        });
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The refresh spinner is stopped for every reply, whether or not a pull started it.
        mScrollView.onRefreshComplete();
        if (tag == 355) { //标题
            setChartTitle(result);

        } else if (tag == 357) { //数据
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed data request undoes the pull-up increment, so the next pull-up asks for the
        // same page again; page 1 is never decremented below 1.
        if (tag == 357 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_acceptance_analysis_activity);
    }

    @Override
    protected void onBackClick(View mBackLayout) {
        finish();
    }

    @Override
    protected void onIntentClick1(View mIntentLayout) {

    }

    @Override
    protected void onIntentClick(View mIntentLayout) {
        Intent intent = new Intent(this, AnalysisDescriptionActivity.class);
        intent.putExtra("num", 1);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "验收分析";
    }

    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            // Each period tab resets jumpMonth to 0, so switching tabs always goes back to the
            // period that holds the current month before reloading.
            case R.id.gencenter_btn: //季
                dataType = 1;
                tabIndex = 1;
                jumpMonth = 0;
                //清除视图的数据
                signlist.clear();
                designlist.clear();
                upDateView();

                // The selected tab gets color2 and its own filled background; the other two get
                // colorblue and a hidden-style background.
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.genleft_btn: //月
                dataType = 0;
                tabIndex = 0;
                jumpMonth = 0;
                //清除视图的数据
                signlist.clear();
                designlist.clear();
                upDateView();

                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.genright_btn: //年
                dataType = 2;
                tabIndex = 2;
                jumpMonth = 0;
                //清除视图的数据
                signlist.clear();
                designlist.clear();
                upDateView();

                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                break;
            // Moves the month offset forward by 1, 3 or 12 according to dataType, and upDateView
            // then recomputes year and month from it. In quarter mode with month_c 5, one click
            // gives month 8, which falls in the third quarter.
            case R.id.back_view: //下一个月、下一个季、下一年
                if (dataType == 0) { //月
                    jumpMonth++;
                } else if (dataType == 1) { //季
                    jumpMonth = jumpMonth + 3;
                } else { //一年
                    jumpMonth = jumpMonth + 12;
                }
                //清除视图的数据
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.front_view: //上一个 月，季，年
                if (dataType == 0) { //月
                    jumpMonth--;
                } else if (dataType == 1) { //季
                    jumpMonth = jumpMonth - 3;
                } else { //年
                    jumpMonth = jumpMonth - 12;
                }
                //清除视图的数据
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            // Switching between table and chart only changes which views are visible and sends no
            // request, since both lists are filled from the same reply.
            case R.id.list_tx: //表格
                listChart = 0;
                rankingName.setVisibility(View.GONE);
                acceptanceName.setVisibility(View.GONE);
                analysisIconRela.setVisibility(View.GONE);
                sorltlist.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);

                listTx.setTextColor(res.getColor(R.color.wuse37));
                listTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                chartTx.setTextColor(res.getColor(R.color.wuse41));
                chartTx.setBackgroundResource(R.drawable.transparent);
                break;
            case R.id.chart_tx: //图表
                listChart = 1;
                rankingName.setVisibility(View.VISIBLE);
                acceptanceName.setVisibility(View.VISIBLE);
                analysisIconRela.setVisibility(View.VISIBLE);
                sorltlist.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);

                listTx.setTextColor(res.getColor(R.color.wuse41));
                listTx.setBackgroundResource(R.drawable.transparent);
                chartTx.setTextColor(res.getColor(R.color.wuse37));
                chartTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                break;
        }
    }

    /***
     * 更新 yearMonthTx 视图
     */
    private void upDateView() {
        int year, month;
        int year_temp = year_c + jumpYear; //当前的年
        int month_temp = month_c + jumpMonth; //当前的月
        // Totals of zero or below fall in earlier years. Java's / and % truncate toward zero, so
        // month_temp 0 gives year_c-1 and month 12, and month_temp -13 gives year_c-2 and month
        // 11.
        if (month_temp <= 0) { //上一年的月份
            year = (year_c - 1) + month_temp / 12;
            month = 12 + month_temp % 12;
        } else { //本年的月份
            // For positive totals a remainder of 0 means December of the year before the quotient:
            // month_temp 12 gives month 12 of year_c, while 14 gives month 2 of year_temp+1.
            month = month_temp % 12;
            if (month == 0) {
                month = 12;
                year = year_c + month_temp / 12 - 1;
            } else
                year = year_temp + month_temp / 12;
        }

        String str_year = String.valueOf(year);
        String str_month = String.valueOf(month);
        // Any change of period restarts paging at page 1.
        pageIndex = 1;
        StringBuffer sb = new StringBuffer();
        if (dataType == 0) { //月
            boolean isCurrentYearAndMonth = true; //是否是本月的年、月
            // Compared before zero-padding, because month_c itself is unpadded.
            if (!str_month.equals(month_c + "") || !str_year.equals(year_c + ""))
                isCurrentYearAndMonth = false;

            // Months below 10 are zero-padded, so month 3 becomes 03 in both mMonth and the label.
            if (Integer.valueOf(str_month) < 10)
                str_month = "0" + str_month;
            mMonth = str_year + "-" + str_month;
            sb.append(str_year);
            sb.append(" - ");
            sb.append(str_month);
            sb.append("\t");

            if (!isCurrentYearAndMonth) {
                yearMonthTx.setText(sb);
            } else { //本月
                yearMonthTx.setText(sb + "(" + currentyearandmonth + ")");
            }
            // Clearing the other two filters keeps a single period in the request.
            mQuarter = mYear = "";
            getListData();

        } else if (dataType == 1) { //季
            String temp = "";
            // The quarter is chosen from the computed month alone. It is labelled 本季 only when its
            // year is year_c and month_c also falls in it; otherwise it gets its ordinal name.
            // mQuarter becomes the first and last month joined by a comma, such as year-04,year-06
            // for month 5.
            if (Integer.valueOf(str_month) <= 3) { //0-3
                if (str_year.equals(year_c + "") && month_c <= 3)
                    temp = "本季";
                else
                    temp = "第一季度";
                mQuarter = str_year + "-01," + str_year + "-03";
                sb.append(str_year);
                sb.append(" - ");
                sb.append("01 ~ 03");
                sb.append("\t");
            } else if (Integer.valueOf(str_month) <= 6) { //4-6
                if (str_year.equals(year_c + "") && month_c >= 4 && month_c <= 6)
                    temp = "本季";
                else
                    temp = "第二季度";
                mQuarter = str_year + "-04," + str_year + "-06";
                sb.append(str_year);
                sb.append(" - ");
                sb.append("04 ~ 06");
                sb.append("\t");
            } else if (Integer.valueOf(str_month) <= 9) { //7-9
                if (str_year.equals(year_c + "") && month_c >= 7 && month_c <= 9)
                    temp = "本季";
                else
                    temp = "第三季度";
                mQuarter = str_year + "-07," + str_year + "-09";
                sb.append(str_year);
                sb.append(" - ");
                sb.append("07 ~ 09");
                sb.append("\t");
            } else if (Integer.valueOf(str_month) <= 12) { //10-12
                if (str_year.equals(year_c + "") && month_c >= 10 && month_c <= 12)
                    temp = "本季";
                else
                    temp = "第四季度";
                mQuarter = str_year + "-10," + str_year + "-12";
                sb.append(str_year);
                sb.append(" - ");
                sb.append("10 ~ 12");
                sb.append("\t");
            }
            yearMonthTx.setText(sb + "(" + temp + ")");
            mYear = mMonth = "";
            getListData();

        } else if (dataType == 2) { //年
            // Year mode sends only the year. Because jumpMonth then moves in steps of 12, each
            // step changes the year by exactly one.
            mYear = str_year;
            boolean isCurrentYear = true; //是否是本年
            if (!str_year.equals(year_c + ""))
                isCurrentYear = false;

            sb.append(str_year);
            if (!isCurrentYear) {
                yearMonthTx.setText(sb + "年");
            } else { //本年
                yearMonthTx.setText(sb + "(" + "本年" + ")");
            }
            mMonth = mQuarter = "";
            getListData();
        }
    }

    @Override
    public void Ascending(String mFiledOrder, String value) { //升序
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        rankingName.setText(value + "所占比排行");
        this.mFiledOrder = mFiledOrder;
        getListData();
    }

    @Override
    public void Descending(String mFiledOrder, String value) { //降序
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        rankingName.setText(value + "所占比排行");
        // %20 is a URL-encoded space, so the server receives the field name followed by desc.
        this.mFiledOrder = mFiledOrder + "%20desc"; //带空格的降序
        getListData();
    }

    /***
     * 表格开始标签--TR--标题
     *
     * @param result
     */
    private void setChartTitle(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // On status 200 the header sets up the table; any other status shows the server message,
        // and no data request follows.
        if (object.getIntValue("status") == 200) {
            object = JSON.parseObject(object.getString("data"));

            colCount = object.getIntValue("colCount");
            LayoutParams para = (LayoutParams) sorltlist.getLayoutParams();
            // Each column gets one fifth of the screen width, divided before multiplying: a
            // 1080-pixel screen with 7 columns gives 216 per column and a 1512-pixel table.
            para.width = (DynamicView.dynamicWidth(this) / 5) * colCount;
            para.height = LayoutParams.WRAP_CONTENT;
            sorltlist.setLayoutParams(para);

            chonse = object.getIntValue("chonse");
            JSONArray theadRows = JSON.parseArray(object.getString("theadRows"));
            if (theadRows != null && theadRows.size() > 0) {
                for (int k = 0; k < theadRows.size(); k++) {
                    object = JSON.parseObject(theadRows.get(k).toString());
                    SignCnDesignRankList.Currency curr = new SignCnDesignRankList.Currency();
                    curr.pinyin = object.getString("pinyin");
                    curr.isSort = object.getIntValue("isSort");
                    curr.isTrue = object.getIntValue("isTrue");
                    curr.isUpDown = object.getIntValue("isUpDown");
                    curr.value = object.getString("value");
                    // A header flagged isTrue sets the initial ranking title; if several are
                    // flagged, the last one wins.
                    if (curr.isTrue == 1) {
                        rankingName.setText(curr.value + "所占比排行");
                    }
                    currlist.add(curr);
                }
            }

            // The table adapter is created only here, so adapterlist stays null until the header
            // reply arrives; getListData and setContent check for that.
            adapterlist = new SignCnDesignRankListAdapter(this, designlist, R.layout.home_board_signcn_design_grid_item, chonse, colCount, currlist);
            adapterlist.setSortListener(this);
            sorltlist.setAdapter(adapterlist);
            // Loads the first data page for the current period now that the table adapter exists.
            upDateView();
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    /***
     * 获取列表数据
     */
    private void getListData() {
        setLoadingDiaLog(true);
        // Callers may have cleared the lists; the views are told now, so a layout before the reply
        // or a failed reply shows them empty, not the old rows.
        adapter.notifyDataSetChanged();
        if (adapterlist != null) {
            adapterlist.notifyDataSetChanged();
        }
        // Empty filters are still sent as empty parameters. Tag 357 routes the reply to
        // setContent.
        _Volley().volleyRequest_GET(mUrlData + "&tabIndex=" + tabIndex + "&year=" + mYear + "&month=" + mMonth
                        + "&quarter=" + mQuarter + "&filedOrder=" + mFiledOrder + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize,
                357, this);
    }

    /***
     * 表格表体内容的开始标签--TR
     *
     * @param result
     */
    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            object = JSON.parseObject(object.getString("data"));
            // Kept so that onPullUpToRefresh stops asking for pages past the last one.
            pageIndexCount = object.getIntValue("pageCount");

            sumofcontracts_tx.setText("合格总数");
            board_total_tx.setText("验收工地总数");
            board_rate_tx.setText("");
            board_single_tx.setText("不合格总数");
            int passcount = object.getIntValue("allPassCount"); //不同状态的总数，用来计算不同的比例
            int nopasscount = object.getIntValue("allNotPassCount");
            int alldatacount = object.getIntValue("allAcceptCount");
            signingofnumber_tx.setText(alldatacount + "个");
            sumofcontractsmoney_tx.setText(passcount + "个");
            meanvalue_tx.setText(nopasscount + "个");

            // Old slices are removed first because initPie only adds slices.
            pieG.removeSlices();
            initPie(passcount, nopasscount);

            piegraph_name.setText("验收工地总数");
            piegraph_value.setText(object.getString("allAcceptCount"));
            qualified_chart.setText(object.getString("allPassPercent") + "%");
            unqualified_chart.setText(object.getString("allNotPassPercent") + "%");

            /**
             * 表格页面内容
             */
            JSONArray rows = JSON.parseArray(object.getString("rows"));
            // Rows are appended, not replaced. Callers clear the lists when a fresh page 1 is
            // wanted, so pull-up pages add up. Each row becomes an array of its chilRow val
            // strings, or an empty array when chilRow is missing.
            if (rows != null && rows.size() > 0) {
                for (int k = 0; k < rows.size(); k++) {
                    JSONObject rowitem = JSON.parseObject(rows.get(k).toString());
                    SignCnDesignRankList listitem = new SignCnDesignRankList();
                    JSONArray chilRawArray = JSON.parseArray(rowitem.getString("chilRow"));
                    if (chilRawArray != null) {
                        String[] arrays = new String[chilRawArray.size()];
                        for (int i = 0; i < chilRawArray.size(); i++) {
                            JSONObject temp = JSON.parseObject(chilRawArray.get(i).toString());
                            arrays[i] = temp.getString("val");
                        }
                        listitem.currency = arrays;

                    } else
                        listitem.currency = new String[0];

                    designlist.add(listitem);
                }
            }

            /**
             * 图表页面内容
             */
            JSONArray imageDataRow = JSON.parseArray(object.getString("imageDataRow"));
            // Chart entries pair a user name with a float percent for the ranking list.
            if (imageDataRow != null && imageDataRow.size() > 0) {
                for (int k = 0; k < imageDataRow.size(); k++) {
                    object = JSON.parseObject(imageDataRow.get(k).toString());
                    SignCnDesignRankChart chartitem = new SignCnDesignRankChart();
                    chartitem.name = object.getString("userName");
                    chartitem.progress = object.getFloatValue("percent");
                    signlist.add(chartitem);
                }
            }

        } else {
            // On a non-200 reply the lists keep whatever state getListData last notified, and the
            // empty-state check below is skipped.
            DialogBox.alert(this, object.getString("msg"));
            return;
        }

        // The empty-state image depends only on the table rows. When rows exist, the table is
        // shown again only in table mode.
        if (designlist.size() == 0) { //无数据显示
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
            sorltlist.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            if (listChart == 0) {
                sorltlist.setVisibility(View.VISIBLE);
            }
        }

        adapter.notifyDataSetChanged();
        if (adapterlist != null) {
            adapterlist.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reloads from page 1 for the same period and sort order.
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        getListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex++;
        // Pages beyond pageIndexCount are not requested; the spinner is stopped instead.
        if (pageIndex <= pageIndexCount) {
            getListData();
        } else {
            mScrollView.onRefreshComplete();
        }
    }
}
