/*
 * Lets the user pick a supplier for a project and hands the choice back to the calling screen.
 * onCreate requests the supplier list for the projectId extra with request code 355, and a
 * pull-down repeats the same request. onSuccess rebuilds two parallel lists, ids in checkId and
 * names in checklist, from data.rows and sets a fresh adapter over the names. Tapping a row
 * returns the id and name at that position with result code 1848 and finishes. Pulling up only
 * ends the refresh animation and loads nothing.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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
 * 选择商家
 */
public class ChoiseBusinessActivity extends BaseActivity                                             implements AdapterView.OnItemClickListener {
	/**
	 * Names shown in the list; index i here and in checkId describe the same supplier, because
	 * both are cleared together and appended together.
	 */
	private List<String> checklist;
	private ListViewScroll gencenter_list;
	private int projectId;
	private List<Integer> checkId;
	private PullToRefreshScrollView mScrollView; // 刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId",0);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads data.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId="+projectId,
						355, ChoiseBusinessActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// No paging: a pull-up just stops the refresh indicator.
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		// Initial load, same URL and request code as the pull-down refresh.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(
				"/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId="+projectId,
				355, ChoiseBusinessActivity.this);
	}

	@Override
	protected String setTitleString() {
		return "选择商家";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String t, int id) {
		setLoadingDiaLog(false);
		// Ends the refresh indicator whatever the request code, so a pull-down never stays
		// spinning; onFailure does the same.
		mScrollView.onRefreshComplete();
		if (id == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(t);
			if (jsonObject.getIntValue("status") == 200) {
				// Clearing before refilling makes a repeated pull-down replace the lists instead
				// of appending duplicate suppliers.
				checkId.clear();
				checklist.clear();
				JSONObject jb = JSON.parseObject(jsonObject.getString("data"));
				JSONArray ja = JSON.parseArray(jb.getString("rows"));
				// A missing rows array leaves both lists empty, so the new adapter shows zero
				// items.
				if (ja != null) {
					for (int i = 0; i < ja.size(); i++) {
						JSONObject b = JSON.parseObject(ja.get(i).toString());
						// Null rows are skipped in both lists at once, which keeps ids and names
						// aligned by position.
						if (b != null) {
							checkId.add(b.getIntValue("id"));
							checklist.add(b.getString("name"));
						}
					}
				}
				// The adapter holds the activity's checklist itself, so positions it reports index
				// straight into checkId.
				gencenter_list.setAdapter(new ChangeProcessAdapter(this,
						checklist));
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	// 条目中 item处理
	private class ChangeProcessAdapter extends BaseAdapter {

		/**
		 * Shares the activity's name list by reference; getCount and getView read it on each call.
		 */
		private List<String> general;
		private Activity mContext;

		public ChangeProcessAdapter(Activity context,
				List<String> general) {
			this.mContext = context;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates and tags a holder only for a new row; a recycled row reuses its tagged
			// TextView.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = ((TextView) convertView.findViewById(R.id.name_tx));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = ((ViewHolder) convertView.getTag());
			}
			viewHolder.name.setText(general.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView name;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// Position selects from both parallel lists; with rows
		// [{id:12,name:"A"},{id:15,name:"B"}], tapping position 1 returns id 15 and name "B".
		Integer nameid=checkId.get(position);
		String name=checklist.get(position);
		intent.putExtra("id", nameid);
		intent.putExtra("name", name);
		// The caller must check result code 1848 to read the "id" and "name" extras.
		setResult(1848, intent);
		finish();
	}
}
