/*
 * Loads department types from the server into two parallel lists, ids and names, and shows the
 * names in a pull-to-refresh list. onCreate sets up the list, adapter and refresh listener, then
 * starts the first load. Pulling down reloads, and pulling up only ends the refresh. A tap returns
 * the id and name at that position to the caller with result code 1848 and closes the page.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门类型: 选中后以 1848 返回 depttypeId / depttypeName
 */
public class ChoiseDepartmentTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * typeIds and typeNames are filled together and stay index-aligned, so row i of the list maps
	 * to typeIds.get(i).
	 */
	private List<Integer> typeIds = new ArrayList<Integer>();
	private List<String> typeNames = new ArrayList<String>();
	/**
	 * The adapter wraps typeNames itself, so that list is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull up loads nothing; it only stops the refresh indicator so it does not keep
				// spinning.
				mScrollView.onRefreshComplete();
			}
		});
		mAdapter = new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, typeNames);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		setLoadingDiaLog(true);
		// Request code 355 is passed back to onSuccess and onFailure, which do not check it.
		_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=depttype", 355, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The refresh ends before the status check, so an error response still stops the
		// indicator.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
			return;
		}
		// Both lists are cleared only after a status of 200, so an error keeps the previous types
		// on screen. A missing data or rows field leaves the lists empty.
		typeIds.clear();
		typeNames.clear();
		JSONObject data = JSON.parseObject(json.getString("data"));
		JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject row = rows.getJSONObject(i);
				typeIds.add(row.getIntValue("id"));
				typeNames.add(row.getString("name"));
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The same position is used in both lists; for example, a tap on the third row sends
		// typeIds.get(2) and typeNames.get(2).
		intent.putExtra("depttypeId", typeIds.get(position));
		intent.putExtra("depttypeName", typeNames.get(position));
		setResult(1848, intent);
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	protected String setTitleString() {
		return "部门类型";
	}
}
