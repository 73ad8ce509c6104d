/*
 * Lets the user pick a project job from a list fetched from the WorkFlowManager projectjob action,
 * and returns it together with the positionId the caller passed in. A GET with request code 355
 * runs on open and on pull-down. onSuccess refills parallel id and name lists and resets the
 * adapter. onItemClick reads both lists at the tapped position and echoes positionId back
 * unchanged beside the chosen job.
 */
package com.mobile.cloudcubic.free.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CheckProjectJobActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListViewScroll gencenter_list;
	private List<Integer> checkId;
	private List<String> checklist;
	/**
	 * Read from the launching intent's "positionId" extra, 0 when absent, and only passed back in
	 * the result; it plays no part in the request.
	 */
	private int positionId;//位置
	private PullToRefreshScrollView mScrollView;// 下拉刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		positionId = getIntent().getIntExtra("positionId", 0);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);// 设置可下拉刷新上拉加载
		ScrollConstants.setListViewEmpty(gencenter_list, this);// 设置无数据提示
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Pull-down repeats the opening request, and its response replaces the list
				// through onSuccess.
				_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=projectjob", 355,
						CheckProjectJobActivity.this);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging: pull-up only stops the indicator.
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=projectjob", 355,
				CheckProjectJobActivity.this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Shares its layout with the archive-category picker, so both rely on the same
		// gencenter_list and pullScrollview ids.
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
		return "项目岗位";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Stops the pull indicator after any response, including the first load when no pull is in
		// progress.
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {
			JSONObject jsonO = Utils.jsonIsTrue(result);
			if (jsonO.getIntValue("status") == 200) {
				// Clearing before the loop makes each reload replace the rows. It also keeps
				// checkId and checklist the same length, so index i in both is the same job.
				checkId.clear();
				checklist.clear();
				// Rows come nested: the "data" string is parsed as an object, and its "rows"
				// string as an array. A null array leaves both lists empty.
				JSONArray array = JSON.parseArray(JSON.parseObject(jsonO.getString("data")).getString("rows"));
				if (array != null) {
					for (int i = 0; i < array.size(); i++) {
						JSONObject obj = JSON.parseObject(array.get(i).toString());
						// A row that parses to null is dropped from both lists at once, so
						// positions stay aligned.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("name"));
						}
					}
				}
				// Rebinding here makes the list show the refilled names, or no rows when nothing
				// came back.
				gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProjectJobActivity.this, checklist));
			} else {
				// A non-200 status keeps the previous rows and shows the server's msg.
				DialogBox.alert(CheckProjectJobActivity.this, jsonO.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CheckProjectJobActivity.this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent();
		// Result code 1848 carries "positionId" as received, plus "jobId" and "jobName" read at
		// the tapped index.
		intent.putExtra("positionId", positionId);
		intent.putExtra("jobId", checkId.get(position));
		intent.putExtra("jobName", checklist.get(position));
		CheckProjectJobActivity.this.setResult(1848, intent);
		finish();
	}

	private class ChangeProcessAdapter extends BaseAdapter {
		private Activity mContext;
		private List<String> general;

		public ChangeProcessAdapter(Activity mContext, List<String> general) {
			this.mContext = mContext;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		@SuppressWarnings({ "deprecation", "unused" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(general.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView name;
		}
	}
}
