/*
 * Shows construction-site statistics for a chosen month, quarter or year, both as a list of rows
 * and as two pie charts with figures beside them. The constructor records the current year and
 * month. onCreate builds the views and the adapter, then calls upDateView, which turns the month
 * offset jumpMonth into a target period. upDateView writes the period label, fills exactly one of
 * mMonth, mQuarter or mYear, and calls getListData to send a GET tagged 355. onSuccess passes that
 * reply to setContent, which appends rows to sitelist, fills the chart texts and rebuilds the
 * slices, so every new request must be preceded by clearing sitelist.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisics;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisicsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工地统计
 */
@SuppressLint( { "SimpleDateFormat", "HandlerLeak" })
public class SiteStatisticsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 表[月][季][年]
	private Button genleft, gencenter, genright;
	// Sets the arrow step (1, 3 or 12 months) and decides which period parameter upDateView fills.
	private int dataType;// 月季年的标志 0月 1季 2年
	// Shared by reference with the adapter; setContent only appends six rows, so callers clear it
	// before each new request.
	private List<SiteStatisics> sitelist; // 集合

	/**
	 * 跳转日期的记录 0代表当前日期 正数代表向后跳几,负数代表向前跳几
	 */
	private int jumpMonth = 0;// 加几月
	private int jumpYear = 0;

	// The current date, year and month are captured once here and serve as the base for jumpMonth
	// and for the "current period" labels.
	private String currentDate = ""; // 当期日期
	private int year_c = 0; // 当前年
	private int month_c = 0; // 当前月

	/** 时间显示 */
	private TextView yearMonthTx;

	/** [列表][图表] */

	private TextView listTx, chartTx;
	private ListViewScroll sorltlist; // 列表信息
	private ImageView nocontent_img; // 无数据图标
	private LinearLayout siteLinear; // 图表信息

	/** 图表控件 */
	private PieGraph pieG, pieG1;
	private PieSlice pieSlice, pieSlice1;
	private TextView total_piegraph_value, finished_piegraph_value;
	private TextView total_qualified_chart, total_unqualified_chart,
			qualified_chart, unqualified_chart;
	private TextView site_bucnumber_chart, site_tbfnumber_chart,
			site_normalnumber_chart, site_overduenumber_chart;

	private SiteStatisicsAdapter adapter;
	// After upDateView, only the field for the active period type holds a value; the other two are
	// empty strings, yet all three are still sent.
	private String mMonth, mQuarter, mYear;
	// Always set together with dataType to the same value, and sent as the tabIndex query
	// parameter.
	private int tabIndex;

	// frontView moves the period backwards by subtracting from jumpMonth; backView moves it
	// forwards by adding.
	private View frontView, backView;// 前跳后跳

	// Relative handler path; getListData appends the query string to it.
	private String mUrlData;

	/** 记录当前年月 */
	public SiteStatisticsActivity() {
		// The "M" and "d" patterns give no leading zeros, so the split parts parse straight to the
		// month and day numbers.
		currentDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must exist before the adapter is built, since the adapter is handed this same list;
		// initView must also run first so that sorltlist is set.
		sitelist = new ArrayList<SiteStatisics>();
		initView();

		adapter = new SiteStatisicsAdapter(SiteStatisticsActivity.this,
				sitelist, R.layout.home_board_site_statistics_item, 1);
		sorltlist.setAdapter(adapter);

		mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=completion";
		// First load uses dataType 0 and jumpMonth 0, which is the current month.
		upDateView();
	}

	/** Function:初始化控件 */
	private void initView() {
		genleft = (Button) findViewById(R.id.genleft_btn);
		gencenter = (Button) findViewById(R.id.gencenter_btn);
		genright = (Button) findViewById(R.id.genright_btn);

		frontView = findViewById(R.id.front_view);
		backView = findViewById(R.id.back_view);

		sorltlist = (ListViewScroll) findViewById(R.id.sitelist);
		yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
		pieG = (PieGraph) findViewById(R.id.total_piegraph);
		pieG1 = (PieGraph) findViewById(R.id.finished_piegraph);

		listTx = (TextView) findViewById(R.id.list_tx);
		chartTx = (TextView) findViewById(R.id.chart_tx);
		siteLinear = (LinearLayout) findViewById(R.id.site_linear);

		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);

		total_piegraph_value = (TextView) findViewById(R.id.total_piegraph_value);

		finished_piegraph_value = (TextView) findViewById(R.id.finished_piegraph_value);
		total_qualified_chart = (TextView) findViewById(R.id.total_qualified_chart);
		total_unqualified_chart = (TextView) findViewById(R.id.total_unqualified_chart);
		qualified_chart = (TextView) findViewById(R.id.qualified_chart);
		unqualified_chart = (TextView) findViewById(R.id.unqualified_chart);

		site_bucnumber_chart = (TextView) findViewById(R.id.site_bucnumber_chart);
		site_tbfnumber_chart = (TextView) findViewById(R.id.site_tbfnumber_chart);
		site_normalnumber_chart = (TextView) findViewById(R.id.site_normalnumber_chart);
		site_overduenumber_chart = (TextView) findViewById(R.id.site_overduenumber_chart);

		// Image height is 64% of the width; adding 0.5F before the int cast rounds to the nearest
		// pixel instead of truncating.
		int height = (int) (DynamicView.dynamicWidth(SiteStatisticsActivity.this) * 0.64F + 0.5F);
		DynamicView.dynamicSizeRela(
				DynamicView.dynamicWidth(SiteStatisticsActivity.this), height,
				nocontent_img);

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
		sorltlist.setOnItemClickListener(this);
	}

	/**
	 * Function:填充饼图数据
	 * 
	 * @param buc_count
	 *            在建工地数
	 * @param tbf_count
	 *            完工工地数
	 */
	private void initPie(int buc_count, int tbf_count) {
		// A slice is added only for a positive count, so a zero count leaves no zero-width slice.
		if (buc_count > 0) {
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#FFBC31"));
			pieSlice.setValue(buc_count);
			pieG.addSlice(pieSlice);
		}
		if (tbf_count > 0) {
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#30ADED"));
			pieSlice.setValue(tbf_count);
			pieG.addSlice(pieSlice);
		}
		// When both counts are zero, a single grey slice of value 1 is added so the graph is not
		// left with no slices.
		if (buc_count == 0 && tbf_count == 0) {
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#eaeaea"));
			pieSlice.setValue(1);
			pieG.addSlice(pieSlice);
		}
		// A slice opens the acceptance analysis of the sites.
		pieG.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {

			@Override
			public void onClick(int index) {
				// The clicked index is ignored; every slice opens the same screen.
				startActivity(new Intent(SiteStatisticsActivity.this, AcceptanceAnalysisActivity.class));
			}
		});
	}

	/**
	 * Function:填充饼图1数据
	 * 
	 * @param normalCompletionCount
	 *            正常完工数
	 * @param overdueCompletionCount
	 *            超期完工数
	 */
	private void initPie1(int normalCompletionCount, int overdueCompletionCount) {
		// Same slice rules as initPie, applied to normal and overdue completions on the second
		// graph.
		if (normalCompletionCount > 0) {
			pieSlice1 = new PieSlice();
			pieSlice1.setColor(Color.parseColor("#2AC8B9"));
			pieSlice1.setValue(normalCompletionCount);
			pieG1.addSlice(pieSlice1);
		}
		if (overdueCompletionCount > 0) {
			pieSlice1 = new PieSlice();
			pieSlice1.setColor(Color.parseColor("#FF765F"));
			pieSlice1.setValue(overdueCompletionCount);
			pieG1.addSlice(pieSlice1);
		}
		if (normalCompletionCount == 0 && overdueCompletionCount == 0) {
			pieSlice1 = new PieSlice();
			pieSlice1.setColor(Color.parseColor("#eaeaea"));
			pieSlice1.setValue(1);
			pieG1.addSlice(pieSlice1);
		}
		// The listener is set again on each call, and any slice opens the completion inspection
		// analysis.
		pieG1.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {

			@Override
			public void onClick(int index) {
				startActivity(new Intent(SiteStatisticsActivity.this, CompletionInspectionAnalysisActivity.class));
			}
		});
	}

	/**
	 * 网络请求成功的返回
	 */
	@Override
	public void onSuccess(String string, int code) {
		setLoadingDiaLog(false);
		// 355 is the request code getListData sends; replies with any other code are ignored.
		if (code == 355) {
			setContent(string);
		}
	}

	/**
	 * 网络请求错误
	 */
	@Override
	public void onFailure(Object error, int code) {
		// The loading dialog is closed on failure as well, so it does not stay on screen.
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_site_statistics_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		Intent intent = new Intent(SiteStatisticsActivity.this,
				AnalysisDescriptionActivity.class);
		intent.putExtra("num", 1);
		startActivity(intent);
	}

	@Override
	protected String setTitleString() {
		return "工地统计";
	}

	/**
	 * Function:按钮点击 跳转日期
	 */
	@Override
	public void onClick(View v) {
		Resources r = getResources();
		switch (v.getId()) {
		case R.id.genleft_btn:
			// Switching tabs resets jumpMonth, so the new view starts at the current period and
			// the arrows step from there.
			dataType = 0;
			tabIndex = 0;
			jumpMonth = 0;
			sitelist.clear();
			upDateView();

			genleft.setTextColor(r.getColor(R.color.color2));
			genleft.setBackgroundResource(R.drawable.agenleftbk);
			gencenter.setTextColor(r.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(r.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			break;
		case R.id.gencenter_btn:
			dataType = 1;
			tabIndex = 1;
			jumpMonth = 0;
			sitelist.clear();
			upDateView();

			genleft.setTextColor(r.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(r.getColor(R.color.color2));
			gencenter.setBackgroundResource(R.drawable.agencenterbk);
			genright.setTextColor(r.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			break;
		case R.id.genright_btn:
			dataType = 2;
			tabIndex = 2;
			jumpMonth = 0;
			sitelist.clear();
			upDateView();

			genleft.setTextColor(r.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(r.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(r.getColor(R.color.color2));
			genright.setBackgroundResource(R.drawable.agenrightbk);
			break;
		case R.id.back_view:
			// One arrow press moves one period: 1, 3 or 12 months, all kept in the single
			// jumpMonth counter.
			if (dataType == 0) {
				jumpMonth = jumpMonth + 1;
			} else if (dataType == 1) {
				jumpMonth = jumpMonth + 3;
			} else {
				jumpMonth = jumpMonth + 12;
			}

			// Cleared before the request because setContent appends to the list rather than
			// replacing it.
			sitelist.clear();
			upDateView();
			break;
		case R.id.front_view:
			if (dataType == 0) {
				jumpMonth = jumpMonth - 1;
			} else if (dataType == 1) {
				jumpMonth = jumpMonth - 3;
			} else {
				jumpMonth = jumpMonth - 12;
			}

			sitelist.clear();
			upDateView();
			break;

		case R.id.list_tx: // [列表]
			// The list and chart toggle only swaps visibility and restyles the tabs; it sends no
			// request.
			sorltlist.setVisibility(View.VISIBLE);
			siteLinear.setVisibility(View.GONE);
			listTx.setTextColor(r.getColor(R.color.wuse37));
			listTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
			chartTx.setTextColor(r.getColor(R.color.wuse41));
			chartTx.setBackgroundResource(R.drawable.transparent);
			break;
		case R.id.chart_tx: // [图表]
			sorltlist.setVisibility(View.GONE);
			siteLinear.setVisibility(View.VISIBLE);
			listTx.setTextColor(r.getColor(R.color.wuse41));
			listTx.setBackgroundResource(R.drawable.transparent);
			chartTx.setTextColor(r.getColor(R.color.wuse37));
			chartTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
			break;
		default:
			break;
		}
	}

	// 更新显示
	private void upDateView() {
		// 月份
		int month_int = month_c + jumpMonth;
		int year_m;
		String month = "";
		// 判断加jumpMonth以后小于等于0 否则为正数
		if (month_int <= 0) {
			// Handles offsets that land at or before month 0. Example: month_c 2 with jumpMonth -3
			// gives month_int -1; the year is year_c-1+0 and -1%12+12 gives month 11. A month_int
			// of 0 gives month 12 of the previous year.
			year_m = year_c - 1 + month_int / 12;
			// 得到加jumpMonth后对12的余数
			int mod_int = month_int % 12;
			// 余数+12为正常月份
			month = (mod_int + 12) + "";
		} else {
			// 判断加jumpMonth以后是否为12的整数倍
			int month_m = (month_int % 12);
			// A positive multiple of 12 is December of the year before the quotient. Example:
			// month_int 12 gives year_c+1-1 and month 12, while 14 gives year_c+1 and month 2.
			if (month_m == 0) {
				year_m = year_c + (month_int / 12) - 1;
				month = 12 + "";
			} else {
				year_m = year_c + (month_int / 12);
				month = month_m + "";
			}
		}
		// 年份
		String year = year_m + "";

		StringBuffer sb = new StringBuffer();
		// b becomes false only when the target equals the current month, which picks the
		// current-month label.
		boolean b = true;
		if (dataType == 0) { // 月
			if (month.equals(month_c + "") && year.equals(year_c + "")) {
				b = false;
			}
			// Padding to two digits happens after the comparison above, because month_c is not
			// padded; mMonth then reads like YYYY-MM.
			if (Integer.valueOf(month).intValue() < 10) {
				month = "0" + month;
			}
			mMonth = year + "-" + month;
			sb.append(year);
			sb.append(" - ");
			sb.append(month);
			sb.append("\t");
			if (b) {
				yearMonthTx.setText(sb);
			} else {
				yearMonthTx.setText(sb + "(本月)");
			}
			mYear = "";
			mQuarter = "";
			getListData();
		} else if (dataType == 1) { // 季(以月为单位进行传值)
			String str = "";
			// The quarter is chosen from the target month. Example: month_c 5 with jumpMonth 3
			// gives month 8, which falls in the third-quarter branch. The range is sent as
			// "YYYY-07,YYYY-09".
			if (Integer.valueOf(month).intValue() <= 3) {
				// The "this quarter" label needs both the current year and a current month inside
				// the same three-month range.
				if (year.equals(year_c + "") && month_c <= 3) {
					str = "本季";
				} else {
					str = "第一季度";
				}
				mQuarter = year + "-" + "01" + "," + year + "-" + "03";
				sb.append(year);
				sb.append(" - ");
				sb.append("01");
				sb.append(" ~ ");
				sb.append("03");
				sb.append("\t");
			} else if (Integer.valueOf(month).intValue() <= 6) {
				if (year.equals(year_c + "") && month_c >= 4 && month_c <= 6) {
					str = "本季";
				} else {
					str = "第二季度";

				}
				mQuarter = year + "-" + "04" + "," + year + "-" + "06";
				sb.append(year);
				sb.append(" - ");
				sb.append("04");
				sb.append(" ~ ");
				sb.append("06");
				sb.append("\t");
			} else if (Integer.valueOf(month).intValue() <= 9) {
				if (year.equals(year_c + "") && month_c >= 7 && month_c <= 9) {
					str = "本季";
				} else {
					str = "第三季度";
				}
				mQuarter = year + "-" + "07" + "," + year + "-" + "09";
				sb.append(year);
				sb.append(" - ");
				sb.append("07");
				sb.append(" ~ ");
				sb.append("09");
				sb.append("\t");
			} else if (Integer.valueOf(month).intValue() <= 12) {
				if (year.equals(year_c + "") && month_c >= 10 && month_c <= 12) {
					str = "本季";
				} else {
					str = "第四季度";
				}
				mQuarter = year + "-" + "10" + "," + year + "-" + "12";
				sb.append(year);
				sb.append(" - ");
				sb.append("10");
				sb.append(" ~ ");
				sb.append("12");
				sb.append("\t");
			}
			// The label shows the month range followed by either the current-quarter text or the
			// quarter's name.
			yearMonthTx.setText(sb + "(" + str + ")");
			mMonth = "";
			mYear = "";
			getListData();
		} else if (dataType == 2) { // 年

			mYear = year;
			// b is true for any year other than the current one, and picks the plain year suffix
			// over the current-year suffix.
			b = !year.equals(year_c + "");
			sb.append(year);
			if (b) {
				yearMonthTx.setText(sb + "年");
			} else {
				yearMonthTx.setText(sb + "(本年)");
			}

			mMonth = "";
			mQuarter = "";
			getListData();
		}
	}

	private void getListData() {
		setLoadingDiaLog(true);// 显示加载框
		// Example for the month tab: "...&tabIndex=0&year=&month=YYYY-MM&quarter=", with the
		// unused parameters sent empty.
		String url = mUrlData + "&tabIndex=" + tabIndex
				+ "&year=" + mYear + "&month=" + mMonth + "&quarter=" + mQuarter;
		// Code 355 ties this reply to the branch in onSuccess.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * setContent: 描述:设置内容
	 * */
	private void setContent(String datas) {
		JSONObject jsonObject = Utils.jsonIsTrue(datas);
		// Only status 200 fills the list and charts; any other status shows the reply's msg text
		// instead.
		if (jsonObject.getIntValue("status") == 200) { // 请求数据正常

			JSONObject data = JSON.parseObject(jsonObject.getString("data"));

			// Row 0 is a header row of column titles with judge 0, so clicks on it only redraw the
			// list.
			sitelist.add(new SiteStatisics("工地", "总数", "新增工地", "占比", 0));
			sitelist.add(new SiteStatisics("全部", data.getIntValue("allCount")
					+ "", data.getIntValue("newAllCount") + "", data
					.getFloatValue("percent1") + "%", 0));
			sitelist.add(new SiteStatisics("在建工地", data.getIntValue("count")
					+ "", data.getIntValue("newCount") + "", data
					.getFloatValue("percent2")
					+ "%", 0));
			// The completed-sites row is the only one built with judge 1, which makes it the row
			// onItemClick toggles.
			sitelist.add(new SiteStatisics("完工工地", data
					.getIntValue("finishCount")
					+ "", data.getIntValue("newFinishCount") + "", data
					.getFloatValue("percent3") + "%", 1));
			sitelist.add(new SiteStatisics("正常完工", data
					.getIntValue("normalCompletionCount")
					+ "", data.getIntValue("newNormalCompletionCount") + "",
					data.getFloatValue("percent4") + "%", 0));
			sitelist.add(new SiteStatisics("超期完工", data
					.getIntValue("overdueCompletionCount")
					+ "", data.getIntValue("newOverdueCompletionCount") + "",
					data.getFloatValue("percent5") + "%", 0));

			// The list is filled from "data" and the chart figures from "data1", except
			// finished_piegraph_value, which reads finishCount from "data".
			JSONObject data1 = JSON.parseObject(jsonObject.getString("data1"));
			total_piegraph_value.setText(data1.getIntValue("allCount") + "");
			finished_piegraph_value.setText(data.getIntValue("finishCount")
					+ "");
			total_qualified_chart.setText(data1.getFloat("percent1") + "%");
			total_unqualified_chart.setText(data1.getFloat("percent2") + "%");
			qualified_chart.setText(data1.getFloat("percent3") + "%");
			unqualified_chart.setText(data1.getFloat("percent4") + "%");

			site_bucnumber_chart.setText(data1.getIntValue("count") + "");
			site_tbfnumber_chart.setText(data1.getIntValue("finishCount") + "");
			site_normalnumber_chart.setText(data1
					.getIntValue("normalCompletionCount") + "");
			site_overduenumber_chart.setText(data1
					.getIntValue("overdueCompletionCount") + "");

			// Old slices are removed first; otherwise slices from earlier periods would pile up on
			// each reload.
			pieG.removeSlices();
			pieG1.removeSlices();
			initPie(data1.getIntValue("count"),
					data1.getIntValue("finishCount"));
			initPie1(data1.getIntValue("normalCompletionCount"),
					data1.getIntValue("overdueCompletionCount"));

			adapter.notifyDataSetChanged();
		} else {
			// The list stays empty here, because the caller cleared it before the request.
			DialogBox.alert(SiteStatisticsActivity.this,
					jsonObject.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes sitelist directly, with the header row at 0.
		SiteStatisics siteStatisics = sitelist.get(position);
		// judge swaps between 1 and 2. The change to 2 passes 0 to setIsVi and the change back to
		// 1 passes 1, while rows with judge 0 only redraw.
		if (siteStatisics.judge > 0) {
			if (siteStatisics.judge == 1) {
				siteStatisics.setJudge(2);
				adapter.setIsVi(0);
			} else if (siteStatisics.judge == 2) {
				siteStatisics.setJudge(1);
				adapter.setIsVi(1);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
