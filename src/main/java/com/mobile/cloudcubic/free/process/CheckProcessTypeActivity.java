/*
 * Lets the user pick an archive category from a list fetched from the WorkFlowManager filetype
 * action, and returns its id and name to the caller. The same GET with request code 355 runs on
 * open and on each pull-down. onSuccess refills two parallel lists, checkId and checklist, and
 * rebuilds the adapter over checklist. onItemClick reads both lists at the tapped position, so
 * their order and length must match the adapter's. Pull-up does no paging and only ends the
 * refresh.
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

/**
 * 归档类别
 */
public class CheckProcessTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListViewScroll gencenter_list;
	/**
	 * Ids parallel to checklist: entry i of each comes from the same row, and a tapped position
	 * indexes both.
	 */
	private List<Integer> checkId;
	private List<String> checklist;
	private PullToRefreshScrollView mScrollView;// 下拉刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode BOTH enables both pull gestures. The listener below reloads on pull-down and only
		// stops the indicator on pull-up.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);// 设置可下拉刷新上拉加载
		ScrollConstants.setListViewEmpty(gencenter_list, this);// 设置无数据提示
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=filetype", 355,
						CheckProcessTypeActivity.this);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Nothing is loaded on pull-up; ending the refresh here stops the indicator from
				// spinning.
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=filetype", 355,
				CheckProcessTypeActivity.this);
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
		return "归档类别";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Ends the pull indicator whether the load came from opening the screen or from a
		// pull-down; onFailure does the same.
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {
			JSONObject jsonO = Utils.jsonIsTrue(result);
			if (jsonO.getIntValue("status") == 200) {
				// Both lists are cleared before refilling, so a reload replaces rows instead of
				// appending duplicates, and the two lists stay the same length.
				checkId.clear();
				checklist.clear();
				// The "data" value is parsed as an object, and its "rows" value is parsed as an
				// array. If that array comes back null, both lists stay empty and an empty adapter
				// is set.
				JSONArray array = JSON.parseArray(JSON.parseObject(jsonO.getString("data")).getString("rows"));
				if (array != null) {
					for (int i = 0; i < array.size(); i++) {
						JSONObject obj = JSON.parseObject(array.get(i).toString());
						// A row that parses to null is skipped in both lists together, keeping ids
						// and names aligned.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("name"));
						}
					}
				}
				// A new adapter is set on every successful load, pointing at the refilled
				// checklist.
				gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProcessTypeActivity.this, checklist));
			} else {
				DialogBox.alert(CheckProcessTypeActivity.this, jsonO.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CheckProcessTypeActivity.this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Returned with result code 1848: "processId" as an int and "name" as the label, both read
		// at the tapped index.
		intent.putExtra("processId", checkId.get(position));
		intent.putExtra("name", checklist.get(position));
		CheckProcessTypeActivity.this.setResult(1848, intent);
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
