/*
 * Shows two lists of construction plan nodes, overdue and current, for the day picked on a
 * horizontal date strip. onCreate builds the strip's labels for the previous, current and next
 * month, selects today, and loads both lists. Pull-down, either arrow and a date change reset both
 * page counters and reload both lists. Pull-up pages only the current list, and the "find more"
 * row pages only the overdue list. Responses come back by request code, 357 for overdue and 355
 * for current, to Bind and mCurrentPlanBind. These clear their list on page 1, append on later
 * pages, and the page counter is stepped back after a failed request.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.im.adapter.TodayPlanAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.HorizontalDateSelectedView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressLint("HandlerLeak")
public class TodayPlanActivity extends BaseActivity implements View.OnClickListener, HorizontalDateSelectedView.GetSelectedString {
	private PullToRefreshScrollView mScrollView;
	private RecyclerView mExpiredList;
	private TextView mExpiredTx;
	private TodayPlanAdapter mExpiredAdapter;
	private RecyclerView mCurrentPlanList;
	private TodayPlanAdapter mCurrentPlanAdapter;
	/**
	 * Backing list for mCurrentPlanAdapter; mCurrentPlanBind refills it and clears it only when
	 * pageIndex is 1.
	 */
	private List<ProgressNodeBean> mCurrentPlan = new ArrayList<ProgressNodeBean>();
	/**
	 * Backing list for mExpiredAdapter; Bind refills it and clears it only when pageExIndex is 1.
	 */
	private List<ProgressNodeBean> mExpired = new ArrayList<ProgressNodeBean>();
	private LinearLayout mFindMoreLinear;
	/**
	 * 1-based page of the overdue list, raised by the "find more" row.
	 */
	private int pageExIndex = 1;// 页码
	/**
	 * 1-based page of the current list, raised by pull-up.
	 */
	private int pageIndex = 1;// 页码
	private HorizontalDateSelectedView hsMain;
	private ImageView nocontentImg;
	private View leftImageView;
	private View rightImageView;
	/**
	 * Strip labels in order, one per day across three months, for example "3月5号"; today's label
	 * also gets " 今天".
	 */
	private List<String> strings = new ArrayList<String>();
	/**
	 * Index of today in strings. The current-month pass of getMonthDate sets it to the zero-based
	 * day, and onCreate then shifts it past the previous month's labels.
	 */
	private int ChoiseIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		hsMain = (HorizontalDateSelectedView) findViewById(R.id.hd_main);
		leftImageView = findViewById(R.id.iv_left);
		rightImageView = findViewById(R.id.iv_right);

		hsMain.setGetValueLisner(this);
		leftImageView.setOnClickListener(this);
		rightImageView.setOnClickListener(this);

		// 当前日期
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		// Wrap-around at year ends: in January the previous month is 12 of curYear - 1, and in
		// December the next month is 1 of curYear + 1.
		int prevYear = curMonth == 1 ? curYear - 1 : curYear;
		int prevMonth = curMonth == 1 ? 12 : curMonth - 1;
		int nextYear = curMonth == 12 ? curYear + 1 : curYear;
		int nextMonth = curMonth == 12 ? 1 : curMonth + 1;
        // 上个月
        getMonthDate(prevYear, prevMonth, calendar.get(Calendar.DATE));
        // 本月
      	getMonthDate(curYear, curMonth, calendar.get(Calendar.DATE));
      	// 下个月
      	getMonthDate(nextYear, nextMonth, calendar.get(Calendar.DATE));
		// The current-month pass left ChoiseIndex at today's zero-based day, for example day 5
		// gives 4. Adding the previous month's label count, for example 30, gives 34, today's
		// position in the combined list.
		ChoiseIndex += DialogBox.getDay(prevYear, prevMonth);

		hsMain.setData(strings, ChoiseIndex);
		mExpiredTx = (TextView) findViewById(R.id.expired_tx);
		mExpiredList = (RecyclerView) findViewById(R.id.expired_list);
		mCurrentPlanList = (RecyclerView) findViewById(R.id.current_plan_list);
		mFindMoreLinear = (LinearLayout) findViewById(R.id.find_more_linear);
		mFindMoreLinear.setOnClickListener(this);
		nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
		nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(TodayPlanActivity.this, 0.54)));

		// Vertical scrolling is turned off so both lists lay out in full inside the
		// pull-to-refresh ScrollView, which does all the scrolling.
		mExpiredList.setLayoutManager(new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mExpiredAdapter = new TodayPlanAdapter(this, mExpired);
		mExpiredList.setAdapter(mExpiredAdapter);

		mCurrentPlanList.setLayoutManager(new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mCurrentPlanAdapter = new TodayPlanAdapter(this, mCurrentPlan);
		mCurrentPlanList.setAdapter(mCurrentPlanAdapter);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH enables pull-down (reload) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down restarts both lists at page 1.
				pageExIndex = 1;
				initExpiredData();

				pageIndex = 1;
				initCurrentPlanData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up pages only the current list; the overdue list pages through the "find
				// more" row instead.
				pageIndex++;
				initCurrentPlanData();
			}
		});

		initExpiredData();
		initCurrentPlanData();
	}
	/**
	 * Appends one label per day of the given month to strings. The day whose month equals the
	 * current month in GMT+8 and whose number equals mDay is marked " 今天", and its loop index is
	 * stored in ChoiseIndex. The year is not compared.
	 */
	public  void getMonthDate(int mYear, int mMonth, int mDay) {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(timeZone);

		for (int i = 0; i < DialogBox.getDay(mYear,mMonth); i++) {
			String month=mMonth+"月";
			String day=(i+1)+"号";
			String text=month+day;
			// In onCreate only the current-month pass can match here, because the other two passes
			// use a different month number.
			if (mMonth == calendar.get(Calendar.MONTH) +1 && mDay==(i + 1)) {
				ChoiseIndex=i;
				text+=" 今天";
				strings.add(text);
				continue;
			}

			strings.add(text);


		}
	}

	// 获取过期计划
	private void initExpiredData() {
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		String s=hsMain.getSelectedString();
		// Turns the selected label into the request date, for example "3月5号 今天" becomes "3-5"
		// after the replacements; no year is sent.
		s=s.replace("月", "-").replace("号", "").replace(" ","").replace("今天", "");
		params.put("presenttime", s);
		// Request code 357 routes the response to Bind; each page holds 6 items.
		_Volley().volleyStringRequest_POST_PAGE(
				"/mobileHandle/myproject/newconstructionschedule.ashx?action=constructiondueplan", pageExIndex, 6,
				357, params, this);
	}

	// 获取当前计划
	private void initCurrentPlanData() {
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		String s=hsMain.getSelectedString();
		s=s.replace("月", "-").replace("号", "").replace(" ","").replace("今天", "");
		params.put("presenttime",s );
		// Request code 355 routes the response to mCurrentPlanBind; the page size is
		// Config.pageSize.
		_Volley().volleyStringRequest_POST_PAGE(
				"/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionimmediateplan", pageIndex,
				Config.pageSize, 355, params, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_todayplan_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "今日计划";
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Fetches the next overdue page; Bind appends it because pageExIndex is no longer 1.
		case R.id.find_more_linear:
			pageExIndex++;
			initExpiredData();
			break;

		// Each arrow shifts the strip's selection and then reloads both lists from page 1 for the
		// new date.
		case R.id.iv_left:
			hsMain.setAnRightOffset();

			pageExIndex = 1;
			initExpiredData();

			pageIndex = 1;
			initCurrentPlanData();
			break;
		case R.id.iv_right:
			hsMain.setAnLeftOffset();

			pageExIndex = 1;
			initExpiredData();

			pageIndex = 1;
			initCurrentPlanData();
			break;
			
			
		default:
			break;
		}
	}

	@Override
	public void setValue() {
		pageExIndex = 1;
		initExpiredData();
		pageIndex = 1;
		initCurrentPlanData();
	}

	@Override
	public void onSuccess(String t, int method) {
		setLoadingDiaLog(false);
		// The loading dialog and the refresh spinner are stopped for every response, before it is
		// routed by request code.
		mScrollView.onRefreshComplete();

		if (method == 355) {
			JSONObject jsRoot = Utils.jsonIsTrue(t);
			// Only status 200 is bound; any other status shows the server's msg and leaves the
			// list unchanged.
			if (jsRoot.getIntValue("status") == 200) {
				mCurrentPlanBind(t);
			} else {
				ToastUtils.showShortToast(this, jsRoot.getString("msg"));
			}
		} else if (method == 357) {
			JSONObject jsRoot = Utils.jsonIsTrue(t);
			if (jsRoot.getIntValue("status") == 200) {
				Bind(t);
			} else {
				ToastUtils.showShortToast(this, jsRoot.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object t, int erroNo) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Steps the failed list's page back so the next pull-up or "find more" asks for the same
		// page again; it never goes below 1.
		if (erroNo == 355 && pageIndex > 1) {
			pageIndex--;
		} else if (erroNo == 357 && pageExIndex > 1) {
			pageExIndex--;
		}
		Config.setRequestFailure(this, t);
	}

	/**
	 * Reads data.postDue into mExpired, clearing first on page 1. The overdue header, list and
	 * "find more" row are hidden together when the list ends up empty. A later page with no items
	 * keeps the earlier items.
	 */
	public void Bind(String result) {
		JSONObject obs = JSON.parseObject(result);
		String dataStr = obs.getString("data");
		JSONObject datas = JSON.parseObject(dataStr);
		if (pageExIndex == 1) {
			mExpired.clear();
		}
		// A missing postDue gives a null array, which skips the loop but still runs the visibility
		// update.
		JSONArray jsArray = JSON.parseArray(datas.getString("postDue"));
		if (jsArray != null) {
			for (int i = 0; i < jsArray.size(); i++) {
				// Each element is parsed again from its string form; null results are skipped.
				JSONObject jo = JSON.parseObject(jsArray.get(i).toString());
				if (jo != null) {
					ProgressNodeBean bean = new ProgressNodeBean();
					bean.id = jo.getIntValue("id");
					bean.projectId = jo.getIntValue("projectInfo");
					bean.status = jo.getIntValue("projectFlowStatus");
					bean.name = jo.getString("name");
					bean.surname = jo.getString("surname");
					bean.colourvalue = jo.getString("Androidcolour");
					bean.plansToStart = jo.getString("plansToStart");
					bean.plannedCompletion = jo.getString("plannedCompletion");
					bean.realname = jo.getString("realname");
					bean.avatars = jo.getString("avatars");
					mExpired.add(bean);
				}
			}
		}
		// The decision uses the accumulated list, not this page's item count.
		if (mExpired.size() == 0) {
			mExpiredTx.setVisibility(View.GONE);
			mExpiredList.setVisibility(View.GONE);
			mFindMoreLinear.setVisibility(View.GONE);
		} else {
			mExpiredTx.setVisibility(View.VISIBLE);
			mExpiredList.setVisibility(View.VISIBLE);
			mFindMoreLinear.setVisibility(View.VISIBLE);
		}
		mExpiredAdapter.notifyDataSetChanged();
	}

	/**
	 * Same parsing as Bind, but it reads data.presentList into mCurrentPlan and uses pageIndex.
	 */
	public void mCurrentPlanBind(String result) {
		JSONObject obs = JSON.parseObject(result);
		String dataStr = obs.getString("data");
		JSONObject datas = JSON.parseObject(dataStr);
		if (pageIndex == 1) {
			mCurrentPlan.clear();
		}
		JSONArray jsArray = JSON.parseArray(datas.getString("presentList"));
		if (jsArray != null) {
			for (int i = 0; i < jsArray.size(); i++) {
				JSONObject jo = JSON.parseObject(jsArray.get(i).toString());
				if (jo != null) {
					ProgressNodeBean bean = new ProgressNodeBean();
					bean.id = jo.getIntValue("id");
					bean.projectId = jo.getIntValue("projectInfo");
					bean.status = jo.getIntValue("projectFlowStatus");
					bean.name = jo.getString("name");
					bean.surname = jo.getString("surname");
					bean.colourvalue = jo.getString("Androidcolour");
					bean.plansToStart = jo.getString("plansToStart");
					bean.plannedCompletion = jo.getString("plannedCompletion");
					bean.realname = jo.getString("realname");
					bean.avatars = jo.getString("avatars");
					mCurrentPlan.add(bean);
				}
			}
		}
		// When the list is empty, the placeholder image replaces the list.
		if (mCurrentPlan.size() == 0) {
			nocontentImg.setVisibility(View.VISIBLE);
			mCurrentPlanList.setVisibility(View.GONE);
		} else {
			nocontentImg.setVisibility(View.GONE);
			mCurrentPlanList.setVisibility(View.VISIBLE);
		}
		mCurrentPlanAdapter.notifyDataSetChanged();
	}

}
