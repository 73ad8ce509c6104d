/*
 * Shows the tracking log of an order as month groups of entries, and lets the user open a screen
 * to add one. onCreate reads projectId and logType from the intent. Only logType 1 sets the title,
 * the add icon, the request url and the adapter; initData then fetches the log. Responses to code
 * 355 are status-checked and passed to logBind, which rebuilds the newlog list that the adapter
 * shows, while code 20872 shows its message and fetches again. Pull-down, and onResume when
 * Utils.ISDISCIP is 1, reload the whole log in one request, so there is no paging.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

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
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderTrackingLogAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪日志
 */
@SuppressLint("HandlerLeak")
public class OrderTrackingLogActivity extends BaseActivity {

	private TextView title_fang_tx, name_title_tx;
	private ListViewScroll gencenter_list;
	private LinearLayout ping_lineai;

	/**
	 * projectid holds the order id passed under the "projectId" extra and goes into the url query
	 * as orderid.
	 */
	private int logType, projectid;

	/**
	 * companyCode is filled by logBind and handed to the add screen, so it is null until the first
	 * load succeeds.
	 */
	private String url, companyCode;
	/**
	 * One NewLog per month group. logBind clears and refills this list in place, and the adapter
	 * is given this same list.
	 */
	private List<NewLog> newlog = new ArrayList<NewLog>();
	private OrderTrackingLogAdapter mAdapter;
	private PullToRefreshScrollView mScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		projectid = getIntent().getIntExtra("projectId", 0);
		logType = getIntent().getIntExtra("logType", 0);
		
		title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
		name_title_tx = (TextView) findViewById(R.id.name_title_tx);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ping_lineai = (LinearLayout) findViewById(R.id.ping_lineai);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up only ends the refresh animation, since the whole log comes back
						// from one request.
						mScrollView.onRefreshComplete();
					}
				});

		if (logType == 1) {
			setTitleContent("订单跟踪");
			setOperationImage(R.mipmap.icon_all_add);
			ping_lineai.setVisibility(View.GONE);
			url = "/newmobilehandle/projectdynamic.ashx?action=ordertrackinglist&orderid="+projectid;
			mAdapter = new OrderTrackingLogAdapter(this, newlog, R.layout.home_customer_documentarylog_docu_newlog_item, projectid);
			gencenter_list.setAdapter(mAdapter);
		}
		// Fetches the log once at start; pull-down, onResume and the 20872 response send the same
		// request.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Utils.ISDISCIP is a static flag: a value of 1 triggers one reload, and clearing it first
		// keeps later resumes from reloading again.
		if(Utils.ISDISCIP == 1){
			Utils.ISDISCIP = 0;
			initData();
		}
	}
	private void initData() {
		setLoadingDiaLog(true);
		// Request code 355 routes the response through onSuccess to logBind.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String object, int requestCodes) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (requestCodes == 355) {
			JSONObject object2 = Utils.jsonIsTrue(object);
			if (object2.getIntValue("status") != 200) {
				DialogBox.alert(this, object2.getString("msg"));
				return;
			} 
			// The status was checked just above; logBind parses the raw string again and checks it
			// once more.
			if (logType == 1) {
				logBind(object);
			}
		} else if (requestCodes == 20872) {
			// Both outcomes show the server message, and the log is reloaded either way.
			JSONObject object2 = Utils.jsonIsTrue(object);
			if (object2.getIntValue("status") == 200) {
				DialogBox.alert(this, object2.getString("msg"));
			} else {
				DialogBox.alert(this, object2.getString("msg"));
			}
			_Volley().volleyRequest_GET(url, 355, this);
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
		if (logType == 1) {
			Intent intent = new Intent(OrderTrackingLogActivity.this,
					OrderTrackingLogAddActivity.class);
			intent.putExtra("logType", 1);
			intent.putExtra("companyCode", companyCode);
			intent.putExtra("projectId", projectid);
			startActivity(intent);
		}
	}

	@Override
	protected String setTitleString() {
		// The title comes from setTitleContent in onCreate instead.
		return null;
	}

	public void logBind(String object) {
		JSONObject jsonObject = JSON.parseObject(object);
		if (jsonObject.getIntValue("status") == 200) {
			jsonObject = JSON.parseObject(jsonObject.getString("data"));
			String clientnamestr = jsonObject.getString("clientname");
			String fangyuanstr = jsonObject.getString("propertyName");
			String Floorname = jsonObject.getString("FloorCode");
			companyCode = jsonObject.getString("companyCode");
			title_fang_tx.setText(fangyuanstr + "  " + Floorname);
			name_title_tx.setText("" + clientnamestr);
			// Cleared only after a 200 status, so a failed load keeps the old list on screen.
			newlog.clear();
			JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					// jsonObject is reused for each nested level; every field of a level is read
					// before the variable moves one level down.
					jsonObject = JSON.parseObject(jsonArray.get(i)
							.toString());
					if (jsonObject != null) {
						NewLog newLog2 = new NewLog();
						newLog2.year = jsonObject.getString("year");
						// The month text gets the 月 suffix here, e.g. "3" becomes "3月".
						newLog2.month = jsonObject.getString("month") + "月";
						JSONArray memosArray = JSON.parseArray(jsonObject
								.getString("memos"));

						if (memosArray != null && memosArray.size() > 0) {
							for (int j = 0; j < memosArray.size(); j++) {
								jsonObject = JSON.parseObject(memosArray
										.get(j).toString());
								if (jsonObject != null) {
									DocuLog docuLog = new DocuLog();
									docuLog.trackingLogId = jsonObject
											.getIntValue("trackingLogId");
									docuLog.avatars = jsonObject
											.getString("avatars");
									docuLog.userName = jsonObject
											.getString("userName");
									// The entry text shown is subMemo.
									docuLog.memo = jsonObject
											.getString("subMemo");
									docuLog.time = jsonObject.getString("time");
									docuLog.nextTrackingDate = jsonObject
											.getString("nextTrackingDate");
									docuLog.createTime = jsonObject
											.getString("createTime");

									JSONObject replyData = JSON
											.parseObject(jsonObject
													.getString("replyData"));
									docuLog.replyMemo = replyData
											.getString("replyMemo");
									docuLog.replyNextTrackingDate = replyData
											.getString("replyNextTrackingDate");
									JSONArray replyImageJsonArray = JSON.parseArray(replyData.getString("replyImageRows"));
									// Image arrays are sized 0 when the field is absent, so each
									// DocuLog always gets a non-null array.
									String[] replyImageRows = new String[replyImageJsonArray == null ? 0 : replyImageJsonArray.size()];
									if(replyImageJsonArray != null && replyImageJsonArray.size() > 0){
										for(int replei = 0; replei < replyImageJsonArray.size(); replei++){
											JSONObject replyimage = JSON.parseObject(replyImageJsonArray.get(replei).toString());
											// Each stored path is turned into a display URL by
											// Utils.getImageFileUrl.
											replyImageRows[replei] = Utils.getImageFileUrl(replyimage.getString("path"));
										}
									}
									docuLog.replyImageRows = replyImageRows;
									JSONArray imageArray = JSON
											.parseArray(jsonObject
													.getString("imageRows"));
									String[] imageRows = new String[imageArray == null ? 0 : imageArray
											.size()];
									if (imageArray != null
											&& imageArray.size() > 0) {
										for (int k = 0; k < imageArray.size(); k++) {
											jsonObject = JSON
													.parseObject(imageArray.get(k)
															.toString());
											imageRows[k] = Utils
													.getImageFileUrl(jsonObject
															.getString("path"));
										}
									}
									docuLog.imageRows = imageRows;
									newLog2.memos.add(docuLog);
								}
							}
						}
						// A month group is added even when it has no memos.
						newlog.add(newLog2);
					}
				}
			}
			// Runs after every successful parse, also when rows was absent and the list is left
			// empty.
			mAdapter.notifyDataSetChanged();
		} else {
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}

}
