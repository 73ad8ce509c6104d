/*
 * Shows customer counts for a chosen month, quarter or year as a pie chart, a four-row list with
 * counts and percentages, and a multi-line trend chart. The period is held as a type (dataType,
 * mirrored in tabIndex) plus a month offset from today (jumpMonth). upDateView turns these into
 * the heading text and exactly one non-empty period parameter, then getListData sends a GET tagged
 * 355. onSuccess routes that tag to setContent, which refills custList, rebuilds the pie slices
 * and feeds the line view. custList is cleared before every request and filled only by setContent.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrends;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrendsAdapter;
import com.mobile.cloudcubic.home.board.widget.MoreLineView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 客户趋势
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class CustomerTrendsActivity extends BaseActivity implements View.OnClickListener {

	private Button genleft, gencenter, genright;
	// Sent as the tabIndex query parameter and picks the label spacing in setContent; onClick
	// always sets it to the same value as dataType.
	private int tabIndex;// 右侧类型 0－月；1－季度；2－年
	private TextView yearMonthTx;
	// Signed month offset from the current month; a tab switch resets it to 0, and the arrow views
	// move it by 1, 3 or 12 depending on dataType.
	private int jumpMonth = 0;
	private int jumpYear = 0;
	private String currentDate;
	// year_c and month_c are today's year and month, fixed when the activity is constructed.
	private int year_c = 0;
	private int month_c = 0;
	private View frontView, backView;
	private int dataType; // 0月度 1季度 2年度
	private PieGraph pieG;
	private PieSlice pieSlice;
	private String mFiledOrder = "";
	// Sent as the type query parameter; nothing in this class assigns it, so it stays 0.
	private int cnType;
	// For each request upDateView fills exactly one of these and blanks the other two.
	private String mMonth, mYear, mQuarter;

	private List<CustomerTrends> custList;
	private ListViewScroll gencenter_list;
	private CustomerTrendsAdapter adapter;
	private TextView piegraph_name, piegraph_value;
	private MoreLineView lineView;
	// X-axis labels shared with lineView; setContent clears and refills the same list object.
	ArrayList<String> strList = new ArrayList<String>();

	public CustomerTrendsActivity(){
		// The pattern has no zero padding, so splitting on "-" yields plain numbers, and the month
		// compares directly with the unpadded month string in upDateView.
		currentDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		custList = new ArrayList<CustomerTrends>();
		initView();

		lineView.setShowPopup(3);
		// Until the first response arrives, the chart gets the still-empty label list with zero
		// spacing.
		lineView.setBottomTextList(strList, Utils.dip2px(this, 0));
		upDateView();
		adapter = new CustomerTrendsAdapter(this, custList, R.layout.home_board_cust_proportion_item);
		gencenter_list.setAdapter(adapter);
	}

	private void initView() {
		genleft = (Button) findViewById(R.id.genleft_btn);
		gencenter = (Button) findViewById(R.id.gencenter_btn);
		genright = (Button) findViewById(R.id.genright_btn);
		piegraph_name = (TextView) findViewById(R.id.piegraph_name);
		piegraph_value = (TextView) findViewById(R.id.piegraph_value);
		frontView = findViewById(R.id.front_view);
		backView = findViewById(R.id.back_view);
		yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
		pieG = (PieGraph) findViewById(R.id.piegraph);
		gencenter_list = (ListViewScroll) findViewById(R.id.peilist);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		lineView = (MoreLineView) findViewById(R.id.board_more_line_view);

		genleft.setText("月");
		gencenter.setText("季");
		genright.setText("年");

		setOperationImage(R.mipmap.icon_all_analysis_description_nor);

		frontView.setOnClickListener(this);
		backView.setOnClickListener(this);
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
	}

	/**
	 * 绘制饼图
	 *
	 * @param aimSlice
	 * @param validSlice
	 * @param giveUp
	 * @param bill
	 */
	@SuppressWarnings("deprecation")
	private void initPie(int aimSlice, int validSlice, int giveUp,int bill) {
		// Only positive counts get a slice, so categories with zero customers take no room on the
		// chart.
		if(aimSlice>0){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#FF765F"));
			pieSlice.setValue(aimSlice);
			pieG.addSlice(pieSlice);
		}

		if(validSlice>0){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#30ADED"));
			pieSlice.setValue(validSlice);
			pieG.addSlice(pieSlice);
		}

		if(giveUp>0){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#FFBC31"));
			pieSlice.setValue(giveUp);
			pieG.addSlice(pieSlice);
		}

		if(bill>0){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#2AC8B9"));
			pieSlice.setValue(bill);
			pieG.addSlice(pieSlice);
		}

		// When all four counts are zero, one grey slice of value 1 draws a full placeholder circle
		// instead of an empty chart; negative counts add neither a slice nor the placeholder.
		if((aimSlice==0)&&(validSlice==0)&&(giveUp==0)&&(bill==0)){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#eaeaea"));
			pieSlice.setValue(1);
			pieG.addSlice(pieSlice);
		}

		// A slice opens the clerks' ranking that these customers break down into.
		pieG.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
			@Override
			public void onClick(int index) {
				// The clicked index is ignored, so every slice, including the grey placeholder,
				// opens the same screen.
				startActivity(new Intent(CustomerTrendsActivity.this, SignCnDesignRankActivity.class));
			}
		});
	}

	@Override
	public void onSuccess(String result, int tag_json) {
		// The loading dialog is hidden for any tag, but only the customer-trend request (355) has
		// its data applied.
		setLoadingDiaLog(false);
		switch (tag_json) {
			case 355:
				setContent(result);
				break;
		}
	}

	@Override
	public void onFailure(Object error, int tag_json) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_customertrends_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Intent intent = new Intent(this, AnalysisDescriptionActivity.class);
		// The value 2 is passed as num to the description screen.
		intent.putExtra("num", 2);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each tab sets dataType and tabIndex to the same value, returns to the current period,
		// clears the old rows and requests again before restyling the three buttons.
		Resources resources = getResources();
		switch (v.getId()) {
			case R.id.genleft_btn:
				dataType = 0; // 月
				tabIndex = 0;
				jumpMonth = 0;
				custList.clear();
				upDateView();

				genleft.setTextColor(resources.getColor(R.color.color2));
				genleft.setBackgroundResource(R.drawable.agenleftbk);
				gencenter.setTextColor(resources.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
				genright.setTextColor(resources.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				break;
			case R.id.gencenter_btn:
				dataType = 1; // 季
				tabIndex = 1;
				jumpMonth = 0;
				custList.clear();
				upDateView();

				genleft.setTextColor(resources.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(resources.getColor(R.color.color2));
				gencenter.setBackgroundResource(R.drawable.agencenterbk);
				genright.setTextColor(resources.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				break;
			case R.id.genright_btn:
				dataType = 2; // 年
				tabIndex = 2;
				jumpMonth = 0;
				custList.clear();
				upDateView();

				genleft.setTextColor(resources.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(resources.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
				genright.setTextColor(resources.getColor(R.color.color2));
				genright.setBackgroundResource(R.drawable.agenrightbk);
				break;
			// The front view steps one period back and the back view one period forward, measured
			// in months.
			case R.id.front_view:
				if (dataType == 0) {// 选中月
					jumpMonth--;
				} else if (dataType == 1) {// 选中季度
					jumpMonth = jumpMonth - 3;
				} else {// 选中年
					jumpMonth = jumpMonth - 12;
				}
				custList.clear();
				upDateView();
				break;
			case R.id.back_view:
				if (dataType == 0) {// 选中月
					jumpMonth++;
				} else if (dataType == 1) {// 选中季度
					jumpMonth = jumpMonth + 3;
				} else {// 选中年
					jumpMonth = jumpMonth + 12;
				}
				custList.clear();
				upDateView();
				break;
		}
		// Runs after every click, so the list shows empty until setContent adds the new rows.
		adapter.notifyDataSetChanged();
	}

	private void upDateView() {
		StringBuffer buffer;
		int totalMon = 0;
		int m = 0;
		int y_s = year_c + jumpYear;

		// Java division truncates toward zero and % keeps the dividend's sign, so non-positive
		// totals get their own branch. With month_c 2 and jumpMonth -2, totalMon is 0, giving
		// year_c-1 and month 12. With totalMon -5, it gives year_c-1 and month 7. With totalMon
		// -12, it gives year_c-2 and month 12.
		totalMon = month_c + jumpMonth; // 获取总共的月份
		if (totalMon <= 0) { // 当本月或者筛选的月份总月份是负数
			y_s = year_c - 1 + totalMon / 12; // 修改y的年份
			m = 12 + totalMon % 12; // 修改m的值
		} else {// 当本月成筛选的月份不是负数
			// A positive multiple of 12 leaves remainder 0, so month 12 of the preceding year is
			// used: totalMon 12 gives year_c and 12, while 14 gives year_c+1 and 2.
			m = totalMon % 12; // 余数
			if (m == 0) {
				y_s = year_c + totalMon / 12 - 1;
				m = 12;
			} else {
				y_s = year_c + totalMon / 12;
			}
		}

		String year = String.valueOf(y_s);
		String month = String.valueOf(m);

		buffer = new StringBuffer();
		if (dataType == 0) {// 选中月度
			boolean currentTime = true;
			// This compares before zero padding because month_c is unpadded; a padded "03" would
			// never match "3".
			if (!month.equals("" + month_c)
					|| !year.equals("" + year_c)) {
				currentTime = false;
			}

			// Pads to two digits so mMonth is sent as year-MM.
			if (Integer.valueOf(month) < 10) {
				month = "0" + month;
			}

			mMonth = year + "-" + month;
			buffer.append(year);
			buffer.append(" - ");
			buffer.append(month);
			buffer.append("\t");
			if (currentTime)
				yearMonthTx.setText(buffer + "(本月)");
			else
				yearMonthTx.setText(buffer);

			mYear = "";
			mQuarter = "";

			getListData();
		} else if (dataType == 1) {// 选中季度
			// In quarter mode jumpMonth moves in steps of 3 from today's month, so the derived
			// month always falls in a whole quarter; months 1-3 map to the first quarter, 4-6 to
			// the second, and so on.
			int state = Integer.valueOf(month);
			String quarter = "";
			if (state <= 3) {
				// The quarter is labelled as the current one only when both the year and today's
				// month fall in it; otherwise its ordinal name is shown.
				if (year.equals("" + year_c) && month_c <= 3) {
					quarter = "本季";
				} else {
					quarter = "第一季度";
				}
				// Sent as the first and last month of the quarter, joined by a comma.
				mQuarter = year + "-" + "01" + "," + year + "-" + "03";
				buffer.append(year);
				buffer.append(" - ");
				buffer.append("01 ~ 03");
				buffer.append("\t");
			} else if (state <= 6) {
				if (year.equals("" + year_c) && month_c > 3 && month_c <= 6) {
					quarter = "本季";
				} else {
					quarter = "第二季度";
				}
				mQuarter = year + "-" + "04" + "," + year + "-" + "06";
				buffer.append(year);
				buffer.append(" - ");
				buffer.append("04 ~ 06");
				buffer.append("\t");
			} else if (state <= 9) {
				if (year.equals("" + year_c) && month_c > 6 && month_c <= 9) {
					quarter = "本季";
				} else {
					quarter = "第三季度";
				}
				mQuarter = year + "-" + "07" + "," + year + "-" + "09";
				buffer.append(year);
				buffer.append(" - ");
				buffer.append("07 ~ 09");
				buffer.append("\t");
			} else if (state <= 12) {
				if (year.equals("" + year_c) && month_c > 9 && month_c <= 12) {
					quarter = "本季";
				} else {
					quarter = "第四季度";
				}
				mQuarter = year + "-" + "10" + "," + year + "-" + "12";
				buffer.append(year);
				buffer.append(" - ");
				buffer.append("10 ~ 12");
				buffer.append("\t");
			}
			yearMonthTx.setText(buffer + "(" + quarter + ")");

			mMonth = "";
			mYear = "";

			getListData();
		} else if (dataType == 2) {/*选中年度*/
			boolean currentTime = true;
			// Steps of 12 months keep the month fixed, so only the derived year changes between
			// year-mode pages.
			mYear = year;

			if (!year.equals("" + year_c)) {
				currentTime = false;
			}

			buffer.append(year);
			if (currentTime) {
				yearMonthTx.setText(buffer + "(本年)");
			} else {
				yearMonthTx.setText(buffer + "年");
			}

			mMonth = "";
			mQuarter = "";

			getListData();
		}
	}

	/**
	 * 获取客户趋势数据
	 */
	private void getListData() {
		setLoadingDiaLog(true);
		// All three period parameters are always present; the two unused ones go out as empty
		// values, and the response comes back through onSuccess with tag 355.
		_Volley().volleyRequest_GET("/mobileHandle/boss/clerkanalyse.ashx" + "?action=newclient&type=" + cnType + "&tabIndex=" + tabIndex + "&year=" + mYear + "&month=" + mMonth + "&quarter=" + mQuarter + "&filedOrder=" + mFiledOrder, 355, this);
	}

	/*设置返回结果*/
	private void setContent(String result) {
		JSONObject object = Utils.jsonIsTrue(result);
		int status = object.getIntValue("status");
		// Any status other than 200 skips every update and shows the server's msg text.
		if (status == 200) {
			float aimPercent = 0, validPercent = 0, billPercent = 0, giveUpPercent = 0;
			int rowsCount, billTotal, aimTotal, validTotal, giveUpTotal;
			object = JSON.parseObject(object.getString("data"));

			rowsCount = object.getIntValue("allCount");
			piegraph_name.setText("总客户");
			piegraph_value.setText(rowsCount + "");

			aimTotal = object.getIntValue("aimCount");
			validTotal = object.getIntValue("validCount");
			billTotal = object.getIntValue("billCount");
			giveUpTotal = object.getIntValue("giveUpCount");
			aimPercent = object.getFloatValue("aimPercent");
			validPercent = object.getFloatValue("validPercent");
			billPercent = object.getFloatValue("billPercent");
			giveUpPercent = object.getFloatValue("giveUpPercent");
			// The list rows go in the order target, valid, signed, abandoned, each with its count
			// as text and the server's percentage.
			custList.add(new CustomerTrends("目标客户", aimTotal + "", aimPercent));
			custList.add(new CustomerTrends("有效客户", validTotal + "", validPercent));
			custList.add(new CustomerTrends("签单客户", billTotal + "", billPercent));
			custList.add(new CustomerTrends("弃单客户", giveUpTotal + "", giveUpPercent));

			// Old slices are removed first; otherwise slices from earlier periods would pile up on
			// the same graph.
			pieG.removeSlices();
			// giveUpTotal is passed before billTotal, so the pie adds the abandoned slice before
			// the signed one, unlike the list order.
			initPie(aimTotal, validTotal, giveUpTotal,billTotal);

			strList.clear();
			ArrayList<ArrayList<Integer>> lineValues = new ArrayList<ArrayList<Integer>>();
			ArrayList<Integer> aim = new ArrayList<Integer>();
			ArrayList<Integer> valid = new ArrayList<Integer>();
			ArrayList<Integer> bill = new ArrayList<Integer>();
			ArrayList<Integer> giveUp = new ArrayList<Integer>();
			// The per-period rows read the signed and abandoned counts from the keys "billCout"
			// and "giveUpCout", spelled as shown, not the top-level key names.
			JSONArray array = JSON.parseArray(object.getString("rows"));
			// A missing or empty rows array leaves the labels and all four series empty.
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					object = JSON.parseObject(array.get(i).toString());
					strList.add(object.getString("text"));
					aim.add(object.getIntValue("aimCount"));
					valid.add(object.getIntValue("validCount"));
					bill.add(object.getIntValue("billCout"));
					giveUp.add(object.getIntValue("giveUpCout"));
				}
			}

			// The label spacing is 60 dp for month, 85 dp for quarter and 120 dp for year.
			if (tabIndex == 0)
				lineView.setBottomTextList(strList, Utils.dip2px(this, 60));
			else if (tabIndex == 1)
				lineView.setBottomTextList(strList, Utils.dip2px(this, 85));
			else
				lineView.setBottomTextList(strList, Utils.dip2px(this, 120));

			// The series order matches the list rows: target, valid, signed, abandoned.
			lineValues.add(aim);
			lineValues.add(valid);
			lineValues.add(bill);
			lineValues.add(giveUp);

			lineView.setDataList(lineValues);

			// This notifies the adapter a second time, now that custList holds the four new rows.
			adapter.notifyDataSetChanged();
		} else {
			DialogBox.alert(this, object.getString("msg"));
		}
	}

	@Override
	protected String setTitleString() {
		return "客户趋势";
	}
}
