/*
 * Shows a paged staff-ranking board (business or design ranking) or a bill-conversion board for
 * one month, quarter or year, as either a sortable table or a bar chart. Startup requests the
 * table header (tag 355); setChartTitle builds the column list and table adapter, then upDateView
 * works out the selected period and getListData requests one page of rows (tag 357), which
 * setContent appends to the shared lists. The header must therefore load before any data request.
 * Because setContent only appends, every path that restarts at page 1 clears signlist and
 * designlist first. Pull-down reloads page 1 and pull-up fetches the next page.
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
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DataSort so that the table adapter can ask for a sorted reload. It also implements
 * OnRefreshListener2 for pull-down and pull-up paging.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class SignCnDesignRankActivity extends BaseObjectActivity implements View.OnClickListener, SignCnDesignRankListAdapter.DataSort, PullToRefreshBase.OnRefreshListener2 {

    private Button genleft, gencenter, genright;
    private View frontView, backView;
    private TextView yearMonthTx, rankingName, signingofnumber_tx, sumofcontracts_tx, sumofcontractsmoney_tx, meanvalue_tx;
    private TextView board_total_tx, board_rate_tx, board_single_tx, listTx, chartTx;
    private ListViewScroll gencenter_list, sorltlist;
    // Offset in months from the current month. Arrows move it by 1, 3 or 12 depending on dataType,
    // and each period tab resets it to 0, so upDateView can rebuild the period from year_c/month_c
    // plus this offset.
    private int jumpMonth = 0;    //月份的变化情况
    private int jumpYear = 0;
    // 0 shows the table (sorltlist) and 1 shows the chart (gencenter_list). It starts at 0, and
    // setContent reads it to decide which view to reveal after data arrives.
    private int listChart; //判断切换列表
    private int mAppoint; //用于区分经营分析模块
    private int cnType;    //0:业务排行;1:设计排行
    // Today's year and month, filled once by the constructor. They are the base for every period
    // calculation and for the "current period" labels.
    private int year_c = 0;
    private int month_c = 0;
    // Picks the arrow step size and which branch of upDateView builds the query.
    private int dataType;  //时间段(0:月;1:季;2:年)
    // Always assigned together with dataType and to the same value. It is what is sent to the
    // server as the tabIndex parameter.
    private int tabIndex;  //时间段(0:月;1:季;2:年)
    private String currentDate = "";
    // Set only in quarter mode, as "year-startMonth,year-endMonth". upDateView empties the other
    // two period strings, so only the active one goes into the request.
    private String mQuarter; //按季查询
    private String mMonth; //按月查询
    private String mYear; //按年查询
    private String mUrl; //表头请求地址
    private String mUrlData; //列表数据请求地址
    private PullToRefreshScrollView mScrollView;
    private int pageIndex = 1; //当前页标
    // Total page count from the last successful data response. onPullUpToRefresh stops requesting
    // once pageIndex passes it.
    private int pageIndexCount;
    private int pageSize = 20; //每页显示条数
    private ImageView nocontent_img;
    // Number of table columns from the header response. It sets the table width and is also passed
    // to the table adapter.
    private int colCount;
    private int chonse; //标识表格第一列的固定列
    private List<SignCnDesignRankChart> signlist;
    private List<SignCnDesignRankList> designlist;
    // Header column definitions shared with the table adapter. setChartTitle appends to it, so the
    // type switch clears it before the header is requested again.
    private List<SignCnDesignRankList.Currency> currlist = new ArrayList<>();
    private SignCnDesignRankListAdapter adapterlist;
    private SignCnDesignRankChartAdapter adapter;
    // Sort expression sent as filedOrder. It is empty until the user sorts a column, and then
    // holds the field name, optionally followed by a URL-encoded " desc".
    private String mFiledOrder = "";

    public SignCnDesignRankActivity() {
        // Today's date is formatted without zero padding, so splitting on "-" gives the plain year
        // and month numbers for year_c and month_c.
        currentDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 1 when the extra is absent. Value 1 selects the ranking endpoints and
        // enables the type switch in onIntentClick1, and value 2 selects the conversion endpoints.
        mAppoint = getIntent().getIntExtra("mAppoint", 1);
        signlist = new ArrayList<>();
        designlist = new ArrayList<>();
        initView();
        // The chart adapter is bound once to signlist, so later list changes only need
        // notifyDataSetChanged. The table adapter is created later, in setChartTitle, because it
        // needs the header columns.
        adapter = new SignCnDesignRankChartAdapter(this, signlist, R.layout.home_board_analysis_chart_item);
        gencenter_list.setAdapter(adapter);
        if (mAppoint == 1) { //mAppoint==1:业务排行/设计排行;mAppoint==2:签单转换
            mUrl = "/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=";
            mUrlData = "/mobileHandle/boss/clerkanalyse.ashx?action=clerkrank&type=";
            setTitleContent("业务排行");
            setOperationImage1(R.mipmap.icon_all_card_other_nor);
        } else if (mAppoint == 2) {
            mUrl = "/mobileHandle/boss/clerkanalyse.ashx?action=billconvertthead&type=";
            mUrlData = "/mobileHandle/boss/clerkanalyse.ashx?action=billconver&type=";
            setTitleContent("签单转换");
        }
        setLoadingDiaLog(true);
        // Only the header is requested here. The data request follows from setChartTitle through
        // upDateView once the columns are known. cnType is 0 at this point.
        _Volley().volleyRequest_GET(mUrl + cnType, 355, this);
    }

    /**
     * 功能描述:初始化控件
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
        // The empty-state image is sized to the screen width with a height of 0.64 of that width,
        // rounded. For example, a width of 1000 gives 640.5, which the int cast truncates to 640.
        int dynamicWidth = DynamicView.dynamicWidth(this);
        int dynamicHeight = (int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f);
        DynamicView.dynamicSizeRela(dynamicWidth, dynamicHeight, nocontent_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull-down (reload page 1) and pull-up (next page) on the scroll
        // view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        genleft.setText("月");
        gencenter.setText("季");
        genright.setText("年");
        setOperationImage(R.drawable.icon_analysis_description_nor);
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        listTx.setOnClickListener(this);
        chartTx.setOnClickListener(this);
    }

    /**
     * 功能描述:网络请求返回
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Tag 355 is the header response and tag 357 is a data page. Both paths first close the
        // loading dialog and the refresh indicator.
        if (tag == 355) {
            setChartTitle(result);
        } else if (tag == 357) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // When a next-page request fails, pageIndex is stepped back so that the next pull-up asks
        // for the same page again. For example, a failure on page 3 leaves pageIndex at 2.
        if (tag == 357 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * 功能描述:设置布局
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_sign_cndesignrank_activity);
    }

    @Override
    protected String setTitleString() {
        // The title is instead set through setTitleContent, in onCreate and in the type-switch
        // sheet.
        return null;
    }

    /**
     * 功能描述:返回按钮
     */
    @Override
    protected void onBackClick(View backBtn) {
        this.finish();
    }

    /**
     * 功能描述:帮助文档
     */
    @Override
    protected void onIntentClick(View btn) {
        Intent intent = new Intent(this, AnalysisDescriptionActivity.class);
        // Opens the description screen, passing num = 2 to it.
        intent.putExtra("num", 2);
        startActivity(intent);
    }

    /**
     * 功能描述:业务排行与设计排行切换
     */
    @Override
    protected void onIntentClick1(View btn) {
        // The ranking type can only be switched on the ranking board (mAppoint 1). On the
        // conversion board this click does nothing.
        if (mAppoint == 1) {
            new ActionSheetDialog(SignCnDesignRankActivity.this).builder().setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("业务排行", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // All three lists are emptied because the header columns may
                                    // differ per type, and setChartTitle appends columns rather
                                    // than replacing them. The selected period and offset are
                                    // kept, so the new header reload ends in a data request for
                                    // the same period.
                                    currlist.clear();
                                    signlist.clear();
                                    designlist.clear();
                                    cnType = 0;
                                    setTitleContent("业务排行");
                                    setLoadingDiaLog(true);
                                    // This is the same header URL that onCreate stores in mUrl for
                                    // mAppoint 1, with the newly chosen cnType appended.
                                    _Volley().volleyRequest_GET("/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=" + cnType, 355, SignCnDesignRankActivity.this);
                                }
                            })
                    .addSheetItem("设计排行", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    currlist.clear();
                                    signlist.clear();
                                    designlist.clear();
                                    cnType = 1;
                                    setTitleContent("设计排行");
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=" + cnType, 355, SignCnDesignRankActivity.this);
                                }
                            }).show();
        }
    }

    /**
     * 功能描述:时间切换
     */
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            // The left arrow steps back one period. For example, in quarter mode jumpMonth goes
            // from 0 to -3, which moves to the previous quarter.
            case R.id.front_view:
                if (dataType == 0) {
                    jumpMonth--;
                } else if (dataType == 1) {
                    jumpMonth = jumpMonth - 3;
                } else {
                    jumpMonth = jumpMonth - 12;
                }
                // Lists are cleared before reloading because setContent appends rows rather than
                // replacing them.
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.back_view:
                if (dataType == 0) {
                    jumpMonth++;
                } else if (dataType == 1) {
                    jumpMonth = jumpMonth + 3;
                } else {
                    jumpMonth = jumpMonth + 12;
                }
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            // Each period tab resets the offset to the current period, updates dataType/tabIndex
            // and reloads, then highlights its own button and dims the other two.
            case R.id.genleft_btn: //月
                dataType = 0;
                tabIndex = 0;
                jumpMonth = 0;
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
            case R.id.gencenter_btn: //季
                dataType = 1;
                tabIndex = 1;
                jumpMonth = 0;
                signlist.clear();
                designlist.clear();
                upDateView();
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.genright_btn: //年
                dataType = 2;
                tabIndex = 2;
                jumpMonth = 0;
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
            // Switching between table and chart only changes visibility. Both views are already
            // filled from the same response, so no request is made.
            case R.id.list_tx: //列表
                listChart = 0;
                rankingName.setVisibility(View.GONE);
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
                sorltlist.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                listTx.setTextColor(res.getColor(R.color.wuse41));
                listTx.setBackgroundResource(R.drawable.transparent);
                chartTx.setTextColor(res.getColor(R.color.wuse37));
                chartTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述:日期切换
     */
    private void upDateView() {
        // Converts month_c + jumpMonth into a real year and month in the range 1–12. The year
        // computed here is replaced in every branch below.
        int year = year_c + jumpYear;
        int month = month_c + jumpMonth;
        // Zero or negative totals fall into the previous years. For example, total 0 gives year_c
        // − 1 and month 12, total −1 gives year_c − 1 and month 11, and total −12 gives year_c − 2
        // and month 12.
        if (month <= 0) {
            year = (year_c - 1) + month / 12;
            month = 12 + month % 12;
        } else {
            // Positive totals wrap every 12 months, and an exact multiple of 12 maps to December.
            // For example, total 12 gives year_c and month 12, total 13 gives year_c + 1 and month
            // 1, and total 24 gives year_c + 1 and month 12.
            int totalMonth = month;
            month = totalMonth % 12;
            if (month == 0) {
                year = year_c + totalMonth / 12 - 1;
                month = 12;
            } else {
                year = year_c + totalMonth / 12;
            }
        }
        String normalyear = String.valueOf(year);
        String normalmonth = String.valueOf(month);
        // Any change of period restarts paging at page 1. Callers have already cleared the lists.
        pageIndex = 1;
        StringBuffer date = new StringBuffer();
        // Month mode sends "year-MM". The label gets the current-month suffix only when both the
        // year and the month equal today's.
        if (dataType == 0) {
            boolean isCurrentMonth = true;
            if (!normalmonth.equals(month_c + "") || !normalyear.equals(year_c + "")) {
                isCurrentMonth = false;
            } else {
                isCurrentMonth = true;
            }
            // The month is zero-padded to two digits for the query, for example 3 becomes "03".
            if (Integer.valueOf(normalmonth) < 10) {
                normalmonth = "0" + normalmonth;
            }
            mMonth = normalyear + "-" + normalmonth;
            date.append(normalyear + " - " + normalmonth + "\t");
            if (!isCurrentMonth) {
                yearMonthTx.setText(date);
            } else {
                yearMonthTx.setText(date + "(本月)");
            }
            mYear = "";
            mQuarter = "";
            getListData();
        } else if (dataType == 1) {
            String seasons = "";
            if (Integer.valueOf(normalmonth) <= 3) {
                seasons = "第一季度";
                // "本季" is shown when the year is the current year and today's month lies within
                // the quarter.
                if (normalyear.equals(year_c + "") && month_c <= 3) {
                    seasons = "本季";
                }
                // For a first-quarter month this produces "year-01,year-03", which is sent as the
                // quarter parameter.
                mQuarter = normalyear + "-01" + "," + normalyear + "-03";
                date.append(normalyear + " - " + "01 ~ 03");
                date.append("\t");
            } else if (Integer.valueOf(normalmonth) <= 6) {
                seasons = "第二季度";
                if (normalyear.equals(year_c + "") && month_c >= 4 && month_c <= 6) {
                    seasons = "本季";
                }
                mQuarter = normalyear + "-04" + "," + normalyear + "-06";
                date.append(normalyear + " - " + "04 ~ 06");
                date.append("\t");
            } else if (Integer.valueOf(normalmonth) <= 9) {
                seasons = "第三季度";
                if (normalyear.equals(year_c + "") && month_c >= 7 && month_c <= 9) {
                    seasons = "本季";
                }
                mQuarter = normalyear + "-07" + "," + normalyear + "-09";
                date.append(normalyear + " - " + "07 ~ 09");
                date.append("\t");
            } else if (Integer.valueOf(normalmonth) <= 12) {
                seasons = "第四季度";
                if (normalyear.equals(year_c + "") && month_c >= 10 && month_c <= 12) {
                    seasons = "本季";
                }
                mQuarter = normalyear + "-10" + "," + normalyear + "-12";
                date.append(normalyear + " - " + "10 ~ 12");
                date.append("\t");
            }
            yearMonthTx.setText(date + "(" + seasons + ")");
            mMonth = "";
            mYear = "";
            getListData();
        } else if (dataType == 2) {
            mYear = normalyear;
            boolean isCurrentYear = true;
            if (!normalyear.equals(year_c + "")) {
                isCurrentYear = false;
            } else {
                isCurrentYear = true;
            }
            date.append(normalyear);
            if (!isCurrentYear) {
                yearMonthTx.setText(date + "年");
            } else {
                yearMonthTx.setText(date + "(本年)");
            }
            mMonth = "";
            mQuarter = "";
            getListData();
        }
    }

    /**
     * 功能描述:排行名称点击按升序排列
     */
    @Override
    public void Ascending(String n, String title) {
        // Called by the table adapter when a sortable column asks for ascending order. Paging
        // restarts at page 1, the ranking caption is renamed after the column, and a reload is
        // started.
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        rankingName.setText(title + "所占比排行");
        mFiledOrder = n;
        getListData();
    }

    /**
     * 功能描述:排行名称点击按降序排列
     */
    @Override
    public void Descending(String n, String title) {
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        rankingName.setText(title + "所占比排行");
        // The adapter-supplied field name gets a URL-encoded space plus "desc", so the server
        // receives "field desc".
        mFiledOrder = n + "%20desc";
        getListData();
    }

    /**
     * 功能描述:解析表头
     */
    private void setChartTitle(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            // The table is made colCount fifths of the screen wide so that extra columns scroll
            // sideways. The division happens first: 1080 / 5 = 216, and with 7 columns that gives
            // a width of 1512.
            colCount = data.getIntValue("colCount");  //获取表格列数用于界面自适应变化
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) sorltlist.getLayoutParams();
            linearParams.width = DynamicView.dynamicWidth(this) / 5 * colCount;
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            sorltlist.setLayoutParams(linearParams);
            chonse = data.getIntValue("chonse");
            JSONArray theadRow = JSON.parseArray(data.getString("theadRows"));
            // Each header cell becomes a Currency entry holding its sort flags and label. A cell
            // with isTrue == 1 also names the ranking caption, so if several cells have the flag,
            // the last one wins.
            if (theadRow != null && theadRow.size() > 0) {
                for (int i = 0; i < theadRow.size(); i++) {
                    JSONObject object1 = JSON.parseObject(theadRow.get(i).toString());
                    SignCnDesignRankList.Currency currency = new SignCnDesignRankList.Currency();
                    currency.pinyin = object1.getString("pinyin");
                    currency.isSort = object1.getIntValue("isSort");
                    currency.isTrue = object1.getIntValue("isTrue");   //1:用作排行名称
                    currency.isUpDown = object1.getIntValue("isUpDown");
                    currency.value = object1.getString("value");
                    if (currency.isTrue == 1) {
                        rankingName.setText(currency.value + "所占比排行");
                    }
                    currlist.add(currency);
                }
            }
            // A new table adapter is built on every header load, sharing designlist and currlist.
            // setContent therefore checks for null in case data arrives before any header has
            // loaded.
            adapterlist = new SignCnDesignRankListAdapter(this, designlist, R.layout.home_board_signcn_design_grid_item, chonse,
                    colCount, currlist);
            adapterlist.setSortListener(this);
            sorltlist.setAdapter(adapterlist);
            // This call starts the first data request for the current period, so the data request
            // always follows a successful header parse.
            upDateView();
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    /**
     * 功能描述:获取签单排行-内容
     */
    private void getListData() {
        setLoadingDiaLog(true);
        // The request carries the ranking type, period tab, exactly one non-empty period string,
        // the sort order and the paging values. Responses come back through onSuccess with tag
        // 357.
        _Volley().volleyRequest_GET(mUrlData + cnType + "&tabIndex=" + tabIndex + "&year=" + mYear + "&month=" +
                mMonth + "&quarter=" + mQuarter + "&filedOrder=" + mFiledOrder + "&pageIndex=" + pageIndex + "&pageSize="
                + pageSize, 357, this);
    }

    /**
     * 功能描述:解析
     */
    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            // The page count is refreshed on every page, and onPullUpToRefresh uses it as its
            // limit.
            pageIndexCount = data.getIntValue("pageCount"); //总页数
            // The summary labels and values depend on the board and the type. Ranking shows count,
            // total amount and average in units of 10,000, while conversion shows the conversion
            // rate, customer count and signed-customer count.
            if (mAppoint == 1) {

                if (cnType == 0) {
                    sumofcontracts_tx.setText("施工合同总额");
                } else {
                    sumofcontracts_tx.setText("设计合同总额");
                }
                board_total_tx.setText("签单总数");
                board_rate_tx.setText("单");
                board_single_tx.setText("均单值");
                signingofnumber_tx.setText(data.getString("allCount") + " ");
                sumofcontractsmoney_tx.setText(data.getString("totalAmount") + "万");
                meanvalue_tx.setText(data.getString("averageAmount") + "万");
            } else if (mAppoint == 2) {
                if (cnType == 0) {
                    sumofcontracts_tx.setText("总客户数");
                } else {
                    sumofcontracts_tx.setText("设计合同总额");
                }
                board_total_tx.setText("转换率");
                board_rate_tx.setText("");
                board_single_tx.setText("签单客户");
                signingofnumber_tx.setText(data.getString("convertPercent") + "%");
                sumofcontractsmoney_tx.setText(data.getString("allCount"));
                meanvalue_tx.setText(data.getString("allBillCount"));
            }
            // Each row's chilRow cells become a String array in column order and are appended to
            // designlist. Earlier pages stay in place, so pull-up builds a growing table.
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject object1 = JSON.parseObject(rows.get(i).toString());
                    SignCnDesignRankList signdesignlist = new SignCnDesignRankList();
                    JSONArray crrayRows = JSON.parseArray(object1.getString("chilRow"));
                    // A row without chilRow still gets an empty array, so the adapter never sees a
                    // null row.
                    if (crrayRows != null) {
                        String[] curr = new String[crrayRows.size()];
                        for (int j = 0; j < crrayRows.size(); j++) {
                            JSONObject object2 = JSON.parseObject(crrayRows.get(j).toString());
                            curr[j] = object2.getString("val");
                        }
                        signdesignlist.currency = curr;
                    } else {
                        String[] curr = new String[0];
                        signdesignlist.currency = curr;
                    }
                    designlist.add(signdesignlist);
                }
            }
            // Chart bars come from imageDataRow as a user name and percentage. They are appended
            // to signlist in the same way as the table rows.
            JSONArray imgrows = JSON.parseArray(data.getString("imageDataRow"));
            if (imgrows != null && imgrows.size() > 0) {
                for (int i = 0; i < imgrows.size(); i++) {
                    JSONObject object1 = JSON.parseObject(imgrows.get(i).toString());
                    SignCnDesignRankChart signlistchart = new SignCnDesignRankChart();
                    signlistchart.name = object1.getString("userName");
                    signlistchart.progress = object1.getFloatValue("percent");
                    signlist.add(signlistchart);
                }
            }
            // The empty state depends only on the table rows: with no rows, both views are hidden
            // and the placeholder image is shown. Otherwise only the view chosen by listChart is
            // revealed.
            if (designlist.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                sorltlist.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                if (listChart == 0) {
                    sorltlist.setVisibility(View.VISIBLE);
                } else {
                    gencenter_list.setVisibility(View.VISIBLE);
                }

            }
            // Both adapters are notified, whichever view is visible, because both lists may have
            // grown.
            adapter.notifyDataSetChanged();
            if (adapterlist != null) {
                adapterlist.notifyDataSetChanged();
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    /**
     * 功能描述:下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always reloads page 1 for the current period and sort order, clearing the
        // appended rows first.
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        getListData();
    }

    /**
     * 功能描述:上拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is advanced before the check. Once it passes pageIndexCount, only the
        // refresh indicator is closed, and a later pull-down resets the counter to 1.
        pageIndex++;
        if (pageIndex <= pageIndexCount) {
            getListData();
        } else {
            mScrollView.onRefreshComplete();
        }
    }
}
