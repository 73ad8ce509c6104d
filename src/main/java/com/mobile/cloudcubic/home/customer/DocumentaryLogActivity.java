/*
 * Shows a month-grouped timeline of log entries fetched from one of several server endpoints.
 * onCreate picks the endpoint by num and, for num 2, by whether the title equals 进度跟踪. The chosen
 * url is kept and reused by initData, which runs at creation, on pull-down, and in onResume when
 * the shared Utils.ISDISCIP flag is 1. Replies with request code 355 go to logBind, which refills
 * the newlog list in place, so the adapter holding that same list only needs notifyDataSetChanged.
 * The title-bar add button opens a different editor per num, carrying ids from the incoming
 * bundle.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.NewLogAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪日志: num 1 客户跟踪, 2 跟单日志/进度跟踪, 3 单项验收, 4 项目状态(合作单位), 5 验收意见
 */
@SuppressLint("HandlerLeak")
public class DocumentaryLogActivity extends BaseActivity {

	private TextView title_fang_tx, name_title_tx;
	private ListViewScroll gencenter_list;
	private LinearLayout ping_lineai;

	/**
	 * num selects both the endpoint and the editor; what id refers to depends on num (projectid
	 * for 1 and 3, projectInfoId or id for 2, acceptanceId for 5).
	 */
	private int num, id, projectid, scheduleId;
	/**
	 * companyCode is only set by a successful load, so before that onIntentClick passes null for
	 * num 1.
	 */
	private String title, istrue, companyCode;
	private String url;
	/**
	 * This list is shared with mAdapter by reference; logBind clears and refills it rather than
	 * replacing it.
	 */
	private List<NewLog> newlog = new ArrayList<NewLog>();
	private NewLogAdapter mAdapter;
	private PullToRefreshScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// The launching Intent must carry a Bundle extra named data; missing int keys read as 0
		// and missing string keys as null.
		Bundle bundle = getIntent().getBundleExtra("data");
		title = bundle.getString("title");
		num = bundle.getInt("num");
		id = bundle.getInt("id");
		projectid = bundle.getInt("projectid");
		scheduleId = bundle.getInt("scheduleId");
		istrue = bundle.getString("istrue");

		title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
		name_title_tx = (TextView) findViewById(R.id.name_title_tx);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ping_lineai = (LinearLayout) findViewById(R.id.ping_lineai);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});

		setTitleContent(title);
		ping_lineai.setVisibility(View.GONE);
		if (num == 1) {
			url = "/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id;
		} else if (num == 2) {
			// For num 2 the title text chooses between two endpoints, so the caller's title must
			// match 进度跟踪 exactly to get progress tracking.
			if ("进度跟踪".equals(title)) {
				url = "/mobileHandle/project/trackinglog.ashx?projectInfoId=" + id;
			} else {
				url = "/mobileHandle/myproject/mybuildingprojectmarkslist.ashx?id=" + id + "&projectid=" + projectid;
			}
		} else if (num == 3) {
			url = "/mobileHandle/myproject/myacceptancedetail.ashx?projectid=" + id + "&scheduleId=" + scheduleId;
		} else if (num == 4) {
			// num 4 does not use the id field; it takes the project id and company code as strings
			// from the projectId and cloud keys.
			url = "/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + bundle.getString("projectId")
					+ "&companyCode=" + bundle.getString("cloud");
		} else if (num == 5) {
			url = "/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision=" + istrue + "&acceptanceId=" + id;
		}
		// num 4 gets no add button, matching onIntentClick, which returns without opening anything
		// for it.
		if (num != 4) {
			setOperationImage(R.mipmap.icon_all_add);
		}
		mAdapter = new NewLogAdapter(this, newlog, R.layout.home_customer_documentarylog_docu_newlog_item, id);
		gencenter_list.setAdapter(mAdapter);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EditMeasureMentActivity sets this flag to 1 after a successful edit; it is cleared
		// before reloading so one save triggers exactly one refresh.
		if (Utils.ISDISCIP == 1) {
			Utils.ISDISCIP = 0;
			initData();
		}
	}

	private void initData() {
		setLoadingDiaLog(true);
		// Request code 355 is what onSuccess matches to route the reply to logBind.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String object, int requestCodes) {
		setLoadingDiaLog(false);
		// Ends the pull indicator for every reply, including loads started from onCreate or
		// onResume.
		mScrollView.onRefreshComplete();
		if (requestCodes == 355) {
			logBind(object);
		}
	}

	@Override
	public void onFailure(Object object, int requestCodes) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, object);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_documentarylog_documentary);
	}

	@Override
	protected void onBackClick(View myView) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View myView) {
		Intent intent;
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		if (num == 1) {
			intent = new Intent(this, AddNewLogActivity.class);
			bundle.putInt("num", 1);
			bundle.putString("companyCode", companyCode);
		} else if (num == 2) {
			intent = new Intent(this, NewLogActivity.class);
			// Progress tracking opens NewLogActivity with num 3 and submittype 0; any other num-2
			// title sends num 2 and submittype 1.
			boolean progress = "进度跟踪".equals(title);
			bundle.putInt("num", progress ? 3 : 2);
			bundle.putInt("submittype", progress ? 0 : 1);
			bundle.putInt("projectid", projectid);
		} else if (num == 3) {
			intent = new Intent(this, NewAcceptanceActivity.class);
			bundle.putInt("num", 2);
			bundle.putInt("projectid", projectid);
			bundle.putInt("scheduleId", scheduleId);
		} else if (num == 5) {
			intent = new Intent(this, NewAcceptanceActivity.class);
			bundle.putInt("num", 3);
			bundle.putString("istrue", istrue);
		} else {
			// num 4 and any unknown num have no editor, so nothing is started.
			return;
		}
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	public void logBind(String object) {
		JSONObject jsonObject = Utils.jsonIsTrue(object);
		// Only status 200 changes the screen; otherwise the server msg is shown and the previous
		// rows stay.
		if (jsonObject.getIntValue("status") == 200) {
			jsonObject = JSON.parseObject(jsonObject.getString("data"));
			companyCode = jsonObject.getString("companyCode");
			title_fang_tx.setText(jsonObject.getString("propertyName") + "  " + jsonObject.getString("FloorCode"));
			name_title_tx.setText("" + jsonObject.getString("clientname"));
			// The list is cleared only after the header fields are set and just before the refill,
			// so a failed status never empties it.
			newlog.clear();
			JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					// Each row is one month group, holding its year, its month label and its
					// memos; a month value of 3 shows as 3月.
					JSONObject monthObject = JSON.parseObject(jsonArray.get(i).toString());
					NewLog newLog = new NewLog();
					newLog.year = monthObject.getString("year");
					newLog.month = monthObject.getString("month") + "月";
					JSONArray memosArray = JSON.parseArray(monthObject.getString("memos"));
					if (memosArray != null) {
						for (int j = 0; j < memosArray.size(); j++) {
							JSONObject memo = JSON.parseObject(memosArray.get(j).toString());
							DocuLog docuLog = new DocuLog();
							docuLog.trackingLogId = memo.getIntValue("trackingLogId");
							docuLog.avatars = memo.getString("avatars");
							docuLog.userName = memo.getString("userName");
							// The entry text is taken from subMemo, not from a memo key.
							docuLog.memo = memo.getString("subMemo");
							docuLog.time = memo.getString("time");
							docuLog.nextTrackingDate = memo.getString("nextTrackingDate");
							docuLog.createTime = memo.getString("createTime");
							JSONObject replyData = JSON.parseObject(memo.getString("replyData"));
							// An entry without a reply gets an empty object, so the reply getters
							// below return null instead of failing; replyMemo is then turned into
							// an empty string.
							if (replyData == null) {
								replyData = new JSONObject();
							}
							docuLog.replyMemo = replyData.getString("replyMemo") == null ? "" : replyData.getString("replyMemo");
							docuLog.replyNextTrackingDate = replyData.getString("replyNextTrackingDate");
							docuLog.replyImageRows = imageRows(replyData.getString("replyImageRows"));
							docuLog.imageRows = imageRows(memo.getString("imageRows"));
							newLog.memos.add(docuLog);
						}
					}
					// A month group is added even when memos is missing, which gives a group with
					// no entries.
					newlog.add(newLog);
				}
			}
			mAdapter.notifyDataSetChanged();
		} else {
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}

	/**
	 * Turns a JSON array of objects with a path key into full image URLs through
	 * Utils.getImageFileUrl, in the same order. When parsing yields null the result is an empty
	 * array; two entries give a length-2 array.
	 */
	private String[] imageRows(String rows) {
		JSONArray imageArray = JSON.parseArray(rows);
		String[] imageRows = new String[imageArray == null ? 0 : imageArray.size()];
		for (int k = 0; k < imageRows.length; k++) {
			imageRows[k] = Utils.getImageFileUrl(imageArray.getJSONObject(k).getString("path"));
		}
		return imageRows;
	}
}
