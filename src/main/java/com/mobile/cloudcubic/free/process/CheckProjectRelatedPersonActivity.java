/*
 * Offers a fixed list of four project-related roles and returns the chosen one, together with the
 * positionId the caller passed in. initData builds the list locally from ids 4 to 7 and labels
 * from Utils.getCustomName; this class makes no network load. Pull gestures only end the refresh.
 * onItemClick reads the parallel id and name lists at the tapped position and returns result code
 * 1848 with the extras "positionId", "jobId" and "jobName".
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
 * 项目关联人
 */
public class CheckProjectRelatedPersonActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListViewScroll gencenter_list;
	private List<Integer> checkId;
	private List<String> checklist;
	/**
	 * Taken from the launching intent's "positionId" extra, default 0, and returned unchanged in
	 * the result.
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
				// Both pulls only stop the indicator, since the list is fixed and there is nothing
				// to reload.
				mScrollView.onRefreshComplete();
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		// Runs after the click listener is set. It fills the lists and binds the adapter, so the
		// roles show as soon as onCreate finishes.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Ids and labels are added in pairs, so index i in checkId and checklist is the same role.
		// Position 0 returns id 4 with the custom_params_clerkStr label, and position 3 returns id
		// 7 with the custom_params_serviceStr label.
		checkId.add(4);
		// Labels come from Utils.getCustomName by key, so the shown and returned names are
		// whatever that lookup gives.
		checklist.add(Utils.getCustomName(this, "custom_params_clerkStr"));
		checkId.add(5);
		checklist.add(Utils.getCustomName(this, "custom_params_designStr"));
		checkId.add(6);
		checklist.add(Utils.getCustomName(this, "custom_params_gcStr"));
		checkId.add(7);
		checklist.add(Utils.getCustomName(this, "custom_params_serviceStr"));
		gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProjectRelatedPersonActivity.this, checklist));
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Reuses the archive-category picker's layout, which supplies gencenter_list and
		// pullScrollview.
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
		return "项目关联人";
	}

	/**
	 * Nothing in this class issues a request. For code 355, both status branches show the server's
	 * msg and leave the list as it is.
	 */
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {
			JSONObject jsonO = Utils.jsonIsTrue(result);
			if (jsonO.getIntValue("status") == 200) {
				DialogBox.alert(CheckProjectRelatedPersonActivity.this, jsonO.getString("msg"));
			} else {
				DialogBox.alert(CheckProjectRelatedPersonActivity.this, jsonO.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CheckProjectRelatedPersonActivity.this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent();
		intent.putExtra("positionId", positionId);
		// Uses the same keys as the project job picker; the id is one of 4 to 7, chosen by the
		// tapped position.
		intent.putExtra("jobId", checkId.get(position));
		intent.putExtra("jobName", checklist.get(position));
		CheckProjectRelatedPersonActivity.this.setResult(1848, intent);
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
