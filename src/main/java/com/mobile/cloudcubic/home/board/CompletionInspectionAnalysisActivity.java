/*
 * Shows one of two server-side board analyses, chosen by the "mAppoint" intent extra. The choice
 * sets the page title, a header endpoint and a data endpoint. Startup first requests the header
 * (mark 355); setChartTitle builds the sortable column list from it and then calls upDateView.
 * upDateView turns the month, quarter or year selection into period parameters, and getListData
 * fetches a page of rows (mark 357) that setContent appends to two shared lists. One list backs
 * the chart view and the other the table view. Tab, period, sort and pull-to-refresh actions clear
 * those lists and reset pageIndex before fetching again.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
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

/**
 * 完工分析,巡检分析
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
@SuppressWarnings("ConstantConditions")
public class CompletionInspectionAnalysisActivity extends BaseActivity implements View.OnClickListener, SignCnDesignRankListAdapter.DataSort, PullToRefreshBase.OnRefreshListener2 {
    private Button genleft, gencenter, genright;
    private View frontView, backView;
    private ListViewScroll gencenter_list, sorltlist;
    private PullToRefreshScrollView mScrollView;
    private ImageView nocontent_img;

    private SignCnDesignRankChartAdapter adapter;
    private SignCnDesignRankListAdapter adapterlist;
    // Read from the header response and passed unchanged to the table adapter.
    private int chonse;
    // Number of table columns reported by the header response; it also sets the table width.
    private int colCount;
    // Selected period tab: 0 month, 1 quarter, 2 year. It controls the step size of the
    // previous/next arrows and which period parameter upDateView fills.
    private int dataType;
    // jumpMonth is the offset in months from the current month; year_c and month_c hold today's
    // year and month; tabIndex mirrors dataType and is sent to the server.
    private int jumpMonth = 0, jumpYear = 0, year_c = 0, month_c = 0, tabIndex;
    private String currentDate = "";
    private String mMonth, mYear, mQuarter;
    private TextView yearMonthTx, listTx, chartTx, rankingName, signingofnumber_tx, sumofcontracts_tx,
            sumofcontractsmoney_tx, meanvalue_tx, board_total_tx, board_rate_tx, board_single_tx;
    // Chart entries (name and percent). They are appended by setContent and cleared before every
    // fresh first-page fetch.
    private List<SignCnDesignRankChart> signlist;
    // Table rows, one string array of cell values each. Their count decides whether the
    // empty-content image is shown.
    private List<SignCnDesignRankList> designlist;

    // listChart is 0 for table mode and 1 for chart mode; it starts as 0. mAppoint is 1 for
    // completion analysis and 2 for inspection analysis.
    private int listChart, mAppoint;
    // pageIndexCount is the page count from the last data response; it limits how far pull-up
    // paging goes.
    private int pageIndex = 1, pageSize = 20, pageIndexCount;
    // Column header descriptors built once from the header response and handed to the table
    // adapter.
    private List<SignCnDesignRankList.Currency> currlist = new ArrayList<>();
    private String mFiledOrder = "";    //排序字段

    // Splits today's date formatted as "yyyy-M-d" on '-' to get the current year and month without
    // zero padding, so month_c is 1..12.
    public CompletionInspectionAnalysisActivity() {
        SimpleDateFormat formatter_c = new SimpleDateFormat("yyyy-M-d");
        currentDate = formatter_c.format(new Date());
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
    }

    // mUrl is the header endpoint and mUrlData the data endpoint prefix; mUrlData ends in
    // "tabIndex=" so getListData can append the tab number first.
    private String mUrl, mUrlData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 1, the completion analysis, when the extra is absent.
        mAppoint = getIntent().getIntExtra("mAppoint", 1);
        signlist = new ArrayList<>();
        designlist = new ArrayList<>();
        initView();
        // The chart adapter holds signlist itself, so the list is cleared and refilled in place
        // and only notifyDataSetChanged is needed.
        adapter = new SignCnDesignRankChartAdapter(this, signlist, R.layout.home_board_analysis_chart_item);
        gencenter_list.setAdapter(adapter);
        if (mAppoint == 1) {
            mUrl = "/mobileHandle/boss/constructionplantanalyse.ashx?action=thead";
            mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=completionanalyse&tabIndex=";
            setTitleContent("完工分析");
        } else if (mAppoint == 2) {
            mUrl = "/mobileHandle/boss/constructionplantanalyse.ashx?action=accountthead";
            mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=accountDetail&tabIndex=";
            setTitleContent("巡检分析");
        }
        setLoadingDiaLog(true);
        // Only the header is requested here; the first data request follows from setChartTitle
        // once the columns are known.
        _Volley().volleyRequest_GET(mUrl, 355, this);
    }

    private void initView() {
        genleft = (Button) findViewById(R.id.genleft_btn);
        gencenter = (Button) findViewById(R.id.gencenter_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        frontView = findViewById(R.id.front_view);
        backView = findViewById(R.id.back_view);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        sorltlist = (ListViewScroll) findViewById(R.id.sorltlist);
        yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
        listTx = (TextView) findViewById(R.id.list_tx);
        chartTx = (TextView) findViewById(R.id.chart_tx);
        rankingName = (TextView) findViewById(R.id.ranking_name);
        signingofnumber_tx = (TextView) findViewById(R.id.signingofnumber_tx);
        sumofcontracts_tx = (TextView) findViewById(R.id.sumofcontracts_tx);
        sumofcontractsmoney_tx = (TextView) findViewById(R.id.sumofcontractsmoney_tx);
        meanvalue_tx = (TextView) findViewById(R.id.meanvalue_tx);
        board_total_tx = (TextView) findViewById(R.id.board_total_tx);
        board_rate_tx = (TextView) findViewById(R.id.board_rate_tx);
        board_single_tx = (TextView) findViewById(R.id.board_single_tx);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // Sizes the empty-content image to the full screen width with a height of 0.64 of that
        // width, rounded to the nearest pixel.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f), nocontent_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Enables both pull-down (reload) and pull-up (next page) on the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        genleft.setText("月");
        gencenter.setText("季");
        genright.setText("年");
        setOperationImage(R.mipmap.icon_all_analysis_description_nor);
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        listTx.setOnClickListener(this);
        chartTx.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int mark) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (mark) {
            case 355:
                setChartTitle(result);
                break;
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object result, int mark) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed later page steps pageIndex back, so the next pull-up asks for the same page
        // again instead of skipping it.
        if (mark == 357 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_sign_cndesignrank_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens the analysis description screen with "num" set to 1.
        Intent intent = new Intent(this, AnalysisDescriptionActivity.class);
        intent.putExtra("num", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Resources rs = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn:
                // Choosing a tab resets jumpMonth, so the display returns to the period containing
                // today. It empties both lists and fetches page 1 through upDateView, then
                // restyles the three buttons.
                dataType = 0;
                tabIndex = 0;
                jumpMonth = 0;
                signlist.clear();
                designlist.clear();
                upDateView();
                genleft.setTextColor(rs.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                gencenter.setTextColor(rs.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(rs.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.gencenter_btn:
                dataType = 1;
                tabIndex = 1;
                jumpMonth = 0;
                signlist.clear();
                designlist.clear();
                upDateView();
                genleft.setTextColor(rs.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(rs.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(rs.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.genright_btn:
                dataType = 2;
                tabIndex = 2;
                jumpMonth = 0;
                signlist.clear();
                designlist.clear();
                upDateView();
                genleft.setTextColor(rs.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(rs.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(rs.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                break;
            case R.id.back_view:
                // 增加月份
                if (dataType == 0) {
                    // The step matches the tab: one month, three months for a quarter, twelve for
                    // a year. Because upDateView rounds quarters by month, a quarter step always
                    // lands in the adjacent quarter.
                    jumpMonth++;
                } else if (dataType == 1) {
                    jumpMonth += 3;
                } else {
                    jumpMonth += 12;
                }
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.front_view:
                // 减少月份
                if (dataType == 0) {
                    jumpMonth--;
                } else if (dataType == 1) {
                    jumpMonth -= 3;
                } else {
                    jumpMonth -= 12;
                }
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.list_tx:
                // Switching between table and chart only toggles visibility; the data already
                // loaded is kept and nothing is refetched.
                listChart = 0;
                rankingName.setVisibility(View.GONE);
                sorltlist.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                listTx.setTextColor(rs.getColor(R.color.wuse37));
                listTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                chartTx.setTextColor(rs.getColor(R.color.wuse41));
                chartTx.setBackgroundResource(R.drawable.transparent);
                break;
            case R.id.chart_tx: // 图表
                listChart = 1;
                rankingName.setVisibility(View.VISIBLE);
                sorltlist.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                listTx.setTextColor(rs.getColor(R.color.wuse41));
                listTx.setBackgroundResource(R.drawable.transparent);
                chartTx.setTextColor(rs.getColor(R.color.wuse37));
                chartTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                break;
        }
    }

    /**
     * 更新月、季与年
     */
    private void upDateView() {
        // Turns month_c plus jumpMonth into a valid year and month, then sets exactly one of
        // mMonth, mQuarter or mYear for the current tab, blanks the other two, and fetches page 1.
        int tmpYear = year_c + jumpYear;
        int tmpMonth = month_c + jumpMonth;
        // Non-positive totals borrow years. With month_c 3 and jumpMonth -4, tmpMonth is -1,
        // giving year year_c - 1 and month 12 + (-1 % 12) = 11. With tmpMonth -12 it gives year_c
        // - 2 and month 12.
        if (tmpMonth <= 0) {
            tmpYear = year_c - 1 + tmpMonth / 12;
            tmpMonth = 12 + tmpMonth % 12;
        } else {
            // Totals that are a multiple of 12 map to December of the previous year rather than
            // month 0. For example, 12 gives year_c and month 12, 14 gives year_c + 1 and month 2,
            // and 24 gives year_c + 1 and month 12.
            int totalMonth = tmpMonth;
            tmpMonth = totalMonth % 12;
            if (tmpMonth == 0) {
                tmpYear = year_c + totalMonth / 12 - 1;
                tmpMonth = 12;
            } else {
                tmpYear = year_c + totalMonth / 12;
            }
        }
        String month = String.valueOf(tmpMonth);
        String year = String.valueOf(tmpYear);
        // Every period change restarts paging from the first page.
        pageIndex = 1;
        // 月导航
        StringBuffer yearMonthDate = new StringBuffer();
        if (dataType == 0) {
            int isDis = 2;
            // The "(本月)" marker is added only when the computed month and year equal today's; the
            // comparison uses the unpadded month string before zero padding is applied.
            if (month.equals("" + month_c) && year.equals("" + year_c)) {
                isDis = 2;
            } else {
                isDis = 1;
            }
            // Months below 10 are zero padded, so month 3 is sent as mMonth "year-03".
            month = Integer.valueOf(month) < 10 ? "0" + month : month;
            mMonth = year + "-" + month;
            yearMonthDate.append(year).append(" - ").append(month).append("\t");
            if (isDis == 1) {
                yearMonthTx.setText(yearMonthDate);
            } else {
                yearMonthTx.setText(yearMonthDate + "(本月)");
            }
            mYear = "";
            mQuarter = "";
            getListData();
        } else if (dataType == 1) {
            //季导航
            String isDis = "";
            if (Integer.valueOf(month) <= 3) {
                // "本季" is shown when the year is the current year and month_c lies within this
                // quarter.
                if (year.equals("" + year_c) && month_c <= 3) {
                    isDis = "本季";
                } else {
                    isDis = "第一季度";
                }
                // The quarter is sent as its first and last month joined by a comma, e.g. months
                // 04 and 06 for any month from 4 to 6.
                mQuarter = year + "-01," + year + "-03";
                yearMonthDate.append(year).append(" - ").append("01 ~ 03").append("\t");
            } else if (Integer.valueOf(month) <= 6) {
                if (year.equals("" + year_c) && month_c >= 4 && month_c <= 6) {
                    isDis = "本季";
                } else {
                    isDis = "第二季度";
                }
                mQuarter = year + "-04," + year + "-06";
                yearMonthDate.append(year).append(" - ").append("04 ~ 06").append("\t");
            } else if (Integer.valueOf(month) <= 9) {
                if (year.equals("" + year_c) && month_c >= 7 && month_c <= 9) {
                    isDis = "本季";
                } else {
                    isDis = "第三季度";
                }
                mQuarter = year + "-07," + year + "-09";
                yearMonthDate.append(year).append(" - ").append("07 ~ 09").append("\t");
            } else if (Integer.valueOf(month) <= 12) {
                if (year.equals("" + year_c) && month_c >= 10 && month_c <= 12) {
                    isDis = "本季";
                } else {
                    isDis = "第四季度";
                }
                mQuarter = year + "-10," + year + "-12";
                yearMonthDate.append(year).append(" - ").append("10 ~ 12").append("\t");
            }

            // isDis holds either "本季" or the quarter's ordinal name, shown in parentheses after
            // the range.
            yearMonthTx.setText(yearMonthDate + "(" + isDis + ")");
            mMonth = "";
            mYear = "";
            getListData();

        } else if (dataType == 2) {
            // In year mode only the year is sent, and the label gets "年" or "(本年)" for the current
            // year.
            mYear = year;
            int isDis = 2;
            if (year.equals("" + year_c)) {
                isDis = 2;
            } else {
                isDis = 1;
            }
            yearMonthDate.append(year);
            if (isDis == 1) {
                yearMonthTx.setText(yearMonthDate + "年");
            } else {
                yearMonthTx.setText(yearMonthDate + "(本年)");
            }
            mMonth = "";
            mQuarter = "";
            getListData();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void Ascending(String filed, String nameString) {
        signlist.clear();
        designlist.clear();
        // Both sort callbacks clear the lists before fetching, because setContent only appends
        // rows. They also reset pageIndex, so the fetch starts again from the first page.
        pageIndex = 1;
        rankingName.setText(nameString + "所占比排行");
        mFiledOrder = filed;
        getListData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void Descending(String filed, String nameString) {
        signlist.clear();
        designlist.clear();
        pageIndex = 1;
        rankingName.setText(nameString + "所占比排行");
        // "%20" is a URL-encoded space, so the server receives the field name followed by " desc".
        mFiledOrder = filed + "%20desc";
        getListData();
    }

    /**
     * 设置横向表头数据
     */
    private void setChartTitle(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonItem = JSON.parseObject(jsonObject.getString("data"));
            colCount = jsonItem.getIntValue("colCount");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sorltlist.getLayoutParams();
            // Each column gets a fifth of the screen width, so with 7 columns the table is 7/5 of
            // the screen wide and scrolls sideways.
            layoutParams.width = (DynamicView.dynamicWidth(this) / 5) * colCount;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            sorltlist.setLayoutParams(layoutParams);
            chonse = jsonItem.getIntValue("chonse");
            JSONArray listArray = JSON.parseArray(jsonItem.getString("theadRows"));
            if (listArray != null && listArray.size() > 0) {
                for (int i = 0; i < listArray.size(); i++) {
                    JSONObject itemObject = JSON.parseObject(listArray.get(i).toString());
                    SignCnDesignRankList.Currency currency = new SignCnDesignRankList.Currency();
                    currency.pinyin = itemObject.getString("pinyin");
                    currency.isSort = itemObject.getIntValue("isSort");
                    currency.isTrue = itemObject.getIntValue("isTrue");
                    currency.isUpDown = itemObject.getIntValue("isUpDown");
                    currency.value = itemObject.getString("value");
                    // The column flagged isTrue names the chart heading; if several are flagged,
                    // the last one wins.
                    if (currency.isTrue == 1) {
                        rankingName.setText(currency.value + "所占比排行");
                    }
                    currlist.add(currency);
                }
            }
            // The adapter is built only here, after the columns are known. Any data response that
            // arrives earlier skips adapterlist.notifyDataSetChanged because of the null check in
            // setContent.
            adapterlist = new SignCnDesignRankListAdapter(this, designlist, R.layout.home_board_signcn_design_grid_item, chonse, colCount, currlist);
            adapterlist.setSortListener(this);
            sorltlist.setAdapter(adapterlist);

            // Called last so that the data request goes out only after the table adapter exists.
            upDateView();
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        this.setLoadingDiaLog(true);
        // All period parameters are always sent, and the unused ones are blank. For example, month
        // mode sends "&year=&month=<year>-05&quarter=".
        _Volley().volleyRequest_GET(mUrlData + tabIndex + "&year=" + mYear + "&month=" + mMonth +
                "&quarter=" + mQuarter + "&filedOrder=" + mFiledOrder + "&pageIndex=" +
                pageIndex + "&pageSize=" + pageSize, 357, this);
    }

    @SuppressLint("SetTextI18n")
    private void setContent(String data) {
        JSONObject jsonObject = Utils.jsonIsTrue(data);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            // Stored for onPullUpToRefresh to decide whether another page exists.
            pageIndexCount = dataObject.getIntValue("pageCount");
            if (mAppoint == 1) {//完工分析
                sumofcontracts_tx.setText("正常完工总数");
                board_total_tx.setText("工地总数");
                board_rate_tx.setText("个");
                board_single_tx.setText("超期完工总数");
                // Completion mode shows the three counts as strings from the response; inspection
                // mode reads allCount as an int and the reward and penalty totals as strings.
                signingofnumber_tx.setText(dataObject.getString("allCount") + " ");
                sumofcontractsmoney_tx.setText(dataObject.getString("totalNormalCompletionCount") + "个");
                meanvalue_tx.setText(dataObject.getString("totalOverdueCompletionCount") + "个");
            } else if (mAppoint == 2) {//巡检分析
                sumofcontracts_tx.setText("奖励总额");
                board_total_tx.setText("巡检总次数");
                board_rate_tx.setText("次");
                board_single_tx.setText("惩罚总额");
                signingofnumber_tx.setText(dataObject.getIntValue("allCount") + "");
                sumofcontractsmoney_tx.setText(dataObject.getString("totalAddMoney") + "");
                meanvalue_tx.setText(dataObject.getString("totalReduceMoney") + "");
            }

            // Rows are appended, not replaced; callers clear designlist first when a fresh first
            // page is wanted, and pull-up pages add to what is already shown.
            JSONArray rowlist = JSON.parseArray(dataObject.getString("rows"));
            if (rowlist != null && rowlist.size() > 0) {
                for (int i = 0; i < rowlist.size(); i++) {
                    JSONObject itemObject = JSON.parseObject(rowlist.get(i).toString());
                    SignCnDesignRankList user = new SignCnDesignRankList();
                    JSONArray currencyList = JSON.parseArray(itemObject.getString("chilRow"));
                    // Each row's "chilRow" entries become its cell values in order, taking each
                    // entry's "val". A missing array gives an empty row rather than a null.
                    if (currencyList != null) {
                        String[] str = new String[currencyList.size()];
                        for (int j = 0; j < currencyList.size(); j++) {
                            JSONObject moneyObject = JSON.parseObject(currencyList.get(j).toString());
                            str[j] = moneyObject.getString("val");
                        }
                        user.currency = str;
                    } else {
                        user.currency = new String[]{};
                    }
                    designlist.add(user);
                }
            }
            // Chart bars come from a separate "imageDataRow" array holding a user name and a float
            // percent each.
            JSONArray imageList = JSON.parseArray(dataObject.getString("imageDataRow"));
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    JSONObject chartObject = JSON.parseObject(imageList.get(i).toString());
                    SignCnDesignRankChart chart = new SignCnDesignRankChart();
                    chart.name = chartObject.getString("userName");
                    chart.progress = chartObject.getFloatValue("percent");
                    signlist.add(chart);
                }
            }
            // Emptiness is judged only by the table rows, so the chart list is hidden too when no
            // rows arrived, even if chart entries did.
            if (designlist.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                sorltlist.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                // The list matching the current mode is made visible again here.
                if (listChart == 0) {
                    sorltlist.setVisibility(View.VISIBLE);
                } else {
                    gencenter_list.setVisibility(View.VISIBLE);
                }
            }
            // The chart adapter always exists after onCreate, so only the table adapter needs the
            // null check.
            adapter.notifyDataSetChanged();
            if (adapterlist != null) {
                adapterlist.notifyDataSetChanged();
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        signlist.clear();
        designlist.clear();

        getListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A new page is fetched only while pageIndex stays within pageIndexCount; past the last
        // page the indicator is simply stopped.
        pageIndex++;
        if (pageIndex <= pageIndexCount) {
            getListData();
        } else {
            mScrollView.onRefreshComplete();
        }
    }
}
