/*
 * Read-only screen listing the follow-up results for one cspid and num. The same flag 732 GET runs
 * on create and on each pull-down. onSuccess rebuilds the shared FollowDetailInfo list with the
 * pass result, template remark, explanation, actual value, template images and submitted images,
 * and FollowResultAdapter displays it. Pull-up loads no further pages; it only ends the refresh
 * indicator.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.FollowResultAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScrollH;

import java.util.ArrayList;
import java.util.List;

public class FollowResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

	public final String TAG = "FollowResultActivity";
	private PullToRefreshScrollView scrollView;
	private ListViewScrollH followLv;
	private FollowResultAdapter followResultAdapter;
	private List<FollowDetailInfo> followDetailInfoList;
	private int cspid;
	private LinearLayout standardLine;
	private int num;

	/**
	 * Creating the list here lets initViews hand it to the adapter, and onSuccess refills this
	 * same instance.
	 */
	public FollowResultActivity() {
		followDetailInfoList = new ArrayList<>();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_flollows_results);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Missing extras fall back to a fixed cspid and to num 1, and every refresh reuses both.
		cspid = getIntent().getIntExtra("cspid", 134272);
		num = getIntent().getIntExtra("num", 1);
		initViews();
		setLoadingDiaLog(true);
		String url = "/mobilehandle/myproject/newconstructionschedule.ashx?" +
				"action=marklistbytemplatedetail&cspid=" + cspid + "&num=" + num;
		_Volley().volleyRequest_GET(url, 732, this);
	}

	private void initViews() {
		standardLine = (LinearLayout) findViewById(R.id.line_standard);
		standardLine.setVisibility(View.GONE);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode BOTH enables pull-up too, which onPullUpToRefresh simply closes.
		ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH, false);
		scrollView.setOnRefreshListener(this);
		followLv = (ListViewScrollH) findViewById(R.id.lv_follow);
		followResultAdapter = new FollowResultAdapter(this, followDetailInfoList);
		followLv.setAdapter(followResultAdapter);
	}

	@Override
	public void onSuccess(String result, int flag) {
		// Both the first load and pull-down refreshes end here, so the pull indicator is closed
		// before anything else.
		scrollView.onRefreshComplete();
		Log.e(TAG, "onSuccess: " + result);
		setLoadingDiaLog(false);
		JSONObject object = Utils.jsonIsTrue(result);
		// On a non-200 status the old rows stay shown along with the server message.
		if (object.getIntValue("status") != 200) {
			DialogBox.alert(this, object.getString("msg"));
		} else {
			if (flag == 732) {
				// Clearing first makes a refresh replace the rows instead of appending to them.
				followDetailInfoList.clear();
				JSONArray rows = object.getJSONObject("data").getJSONArray("rows");
				for (int i = 0; i < rows.size(); i++) {
					JSONObject jsonObject = rows.getJSONObject(i);
					FollowDetailInfo detailInfo = new FollowDetailInfo();
					// Server keys map differently from the add screen: templateRemark fills
					// remark, remark fills explainStr and actureValue fills reality.
					detailInfo.checkStatus = jsonObject.getIntValue("result");
					detailInfo.remark = jsonObject.getString("templateRemark");
					detailInfo.explainStr = jsonObject.getString("remark");
					detailInfo.reality = jsonObject.getString("actureValue");
					JSONArray imageRows = jsonObject.getJSONArray("templateImageRows");
					// Template images go to picList and submitted ones to addPicList, both as full
					// URLs; these lists must already exist on a new FollowDetailInfo.
					for (int j = 0; j < imageRows.size(); j++) {
						JSONObject imageObject = imageRows.getJSONObject(j);
						String path = imageObject.getString("path");
						detailInfo.picList.add(Utils.getImageFileUrl(path));
					}
					JSONArray addimageRows = jsonObject.getJSONArray("imageRows");
					for (int j = 0; j < addimageRows.size(); j++) {
						JSONObject imageObject = addimageRows.getJSONObject(j);
						String path = imageObject.getString("path");
						detailInfo.addPicList.add(Utils.getImageFileUrl(path));
					}
					followDetailInfoList.add(detailInfo);
				}
				followResultAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Failures close the pull indicator and loading dialog and show the request failure.
	 */
	@Override
	public void onFailure(Object error, int flag) {
		scrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	/**
	 * There is nothing to submit on this screen, so the operation button does nothing.
	 */
	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected String setTitleString() {
		return "跟进结果";
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Repeats the onCreate request so the reply goes through the same flag 732 path.
		String url = "/mobilehandle/myproject/newconstructionschedule.ashx?" +
				"action=marklistbytemplatedetail&cspid=" + cspid + "&num=" + num;
		_Volley().volleyRequest_GET(url, 732, this);
		setLoadingDiaLog(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		scrollView.onRefreshComplete();
	}
}
