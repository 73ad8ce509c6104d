/*
 * Lets the user pick a project from a paged, searchable list loaded from the camera handler's
 * projectlist action, and returns the pick to the caller. Every load uses request code 355 with a
 * KeyWord parameter. pageIndex tells onSuccess whether to replace the list (page 1) or append to
 * it. Pulling down clears the search and reloads page 1, pulling up fetches the next page, and a
 * search restarts at page 1. Tapping a row returns its id and name with result code 293.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckProjectNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private SearchView searchView;
	private RealEstateAdapter mAdapter;
	private List<PropertiesEntity> mList = new ArrayList<>();
	/**
	 * Page of the latest request. It is advanced before a pull-up load and stepped back in
	 * onFailure, so after a failed load the next pull-up asks for the same page again.
	 */
	private int pageIndex = 1;
	private String url;
	/**
	 * Keyword of the last search; empty means unfiltered. Pull-down resets it.
	 */
	private String mKeyWord = "";
	private Button mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		url = "/mobileHandle/camera/mokancamera.ashx?action=projectlist";
		searchView = (SearchView) findViewById(R.id.search_view);
		mAddress = (Button) findViewById(R.id.add_address);
		mAddress.setVisibility(View.GONE);
		searchView.setHint("搜索项目名称");
		searchView.setHintImage(R.drawable.serach3);

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, so this one listener handles both refreshing and
		// paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The search box and keyword are cleared before the reload, so the refreshed first
				// page is unfiltered.
				searchView.setClear();
				mKeyWord = "";
				setLoadingDiaLog(true);
				pageIndex = 1;

				Map<String, String> params = new HashMap<String, String>();
				params.put("KeyWord", "");
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, CheckProjectNameActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Paging sends the keyword of the last search, so later pages stay filtered.
				pageIndex++;

				Map<String, String> params = new HashMap<String, String>();
				params.put("KeyWord", mKeyWord);
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params,
						CheckProjectNameActivity.this);
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String search) {
				pageIndex = 1;
				Map<String, String> params = new HashMap<String, String>();
				// Removes any "&keyword=" text from the search string, so only the rest is sent as
				// KeyWord.
				mKeyWord = search.replace("&keyword=", "");
				params.put("KeyWord", mKeyWord);

				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params,
						CheckProjectNameActivity.this);
			}
		});
		mAdapter = new RealEstateAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);

		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("KeyWord", "");
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_realestateaddress_activity);
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "选择项目";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (requestCode) {
			case 355:
				JSONObject json = Utils.jsonIsTrue(result);
				if (json.getIntValue("status") == 200) {
					// Page 1 means a fresh load, so old rows are dropped. For later pages the rows
					// are appended; for example, page 2's rows follow page 1's.
					if (pageIndex == 1) {
						mList.clear();
					}
					PropertiesEntity propertiesEntity = null;
					JSONObject mObject = JSON.parseObject(json.getString("data"));
					JSONArray jsonArray = JSON.parseArray(mObject.getString("rows"));
					// A missing rows array leaves the list as it is, which is already empty on
					// page 1. Entries that parse to null are skipped.
					if (jsonArray != null) {
						JSONObject jsonObject = null;
						for (int i = 0; i < jsonArray.size(); i++) {
							// Each entry keeps only its id and its projectName, which is stored in
							// propterName.
							jsonObject = JSON.parseObject(jsonArray.get(i).toString());
							if (jsonObject != null) {
								propertiesEntity = new PropertiesEntity();
								propertiesEntity.id = jsonObject.getIntValue("id");
								propertiesEntity.propterName = jsonObject.getString("projectName");
								mList.add(propertiesEntity);
							}
						}
					}
					mAdapter.notifyDataSetChanged();
				} else {
					DialogBox.alert(this, json.getString("msg"));
				}
				break;
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only paging requests roll back. Page 1 is never decremented, so pageIndex stays at 1 or
		// more.
		if (requestCode == 355 && pageIndex > 1)
			pageIndex--;
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes mList directly because that is the list the adapter draws.
		intent.putExtra("id", mList.get(position).id);
		intent.putExtra("name", mList.get(position).propterName);
		// The pick is returned with result code 293 under the extras id and name, and then the
		// screen closes.
		setResult(293, intent);
		finish();
	}

	/**
	 * Draws one project name per row. It holds the activity's own mList, so rows change when that
	 * list is modified and notifyDataSetChanged is called.
	 */
	private class RealEstateAdapter extends BaseAdapter {

		private List<PropertiesEntity> mList;
		private Activity mContext;

		public RealEstateAdapter(Activity mContext, List<PropertiesEntity> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item, null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(holder);
			}
			ViewHolder holderview = (ViewHolder) convertView.getTag();
			holderview.name.setText(mList.get(position).propterName);
			return convertView;
		}

		class ViewHolder {
			public TextView name;
		}
	}

}
