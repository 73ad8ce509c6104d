/*
 * Shows a paged, pull-to-refresh list of approval rows from the workflow list request with
 * tabIndex 0. The first load, pull-down and the refresh broadcast ask for page 1 through initData,
 * which clears the keyword and date filters. The static setSreen stores filters on the last
 * created instance and calls searchData, which keeps them. Every reply goes through onSuccess or
 * onFailure to setContent, which replaces the list on page 1 and appends on later pages. A tap
 * opens the details screen with that row's id.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**审批fragment*/
@SuppressLint("HandlerLeak")
public class FragmentApprovalAll extends NoBarBaseFragment implements
		OnItemClickListener, OnRefreshListener2<ScrollView> {
	private PullToRefreshScrollView mScrollView;//下拉刷新
	/**
	 * Static handle set in onCreate; setSreen acts on the most recently created instance only.
	 */
	private static FragmentApprovalAll mContext;
	private ListViewScroll gencenter_list;//审批列表
	private ApprovalAllAdapter adapter;//适配
	/**
	 * Stays 0 until a successful reply first leaves the list empty, then becomes 1, so the Apply
	 * broadcast goes out at most once per instance.
	 */
	private int isInit;//是否第一次加载
	private List<Approval> setApproval;// 审批列表
	/**
	 * Page sent to the server, starting at 1; pull-up raises it before the request and onFailure
	 * lowers it again.
	 */
	private int pageIndex = 1;// 分页
	private int pageSize = 20;// 分页大小
	private String endtime = "", starttime = "", mSearchEdit = "";//参数
	private boolean isRgeister;//是否注册

	@Override
	protected View onCreate(LayoutInflater mInflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = mInflater.inflate(R.layout.home_coordination_process_approval_all_main,container, false);
		setApproval = new ArrayList<Approval>();
		mContext = this;

		initView(view);

		initData();

		return view;
	}

	/** 获取数据 */
	private void initData() {
		// Page 1 requests drop any filters, so a pull-down after a search shows the unfiltered
		// list, while pull-up pages keep the current filters.
		if (pageIndex == 1) {
			mSearchEdit = "";
			starttime = "";
			endtime = "";
		}
		setLoadingDiaLog(true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("starttime", starttime);
		params.put("endtime", endtime);
		params.put("keyWord", mSearchEdit);
		// 355 is passed as the request type; onSuccess and onFailure here treat every type the
		// same way.
		HttpCilentManager.getInstance().volleyStringRequest_POST(
				"/mobileHandle/workflow/workflowhandle.ashx?action=myworklist"+
				"&type=Android&tabIndex=0&pageindex="+pageIndex+"&pageSize="+pageSize,
				355,params,this);
	}
	
	/**
	 * Same request as initData but without clearing filters, so the keyword and dates from
	 * setSreen reach the server even on page 1.
	 */
	private void searchData() {
		setLoadingDiaLog(true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("starttime", starttime);
		params.put("endtime", endtime);
		params.put("keyWord", mSearchEdit);
		HttpCilentManager.getInstance().volleyStringRequest_POST(
				"/mobileHandle/workflow/workflowhandle.ashx?action=myworklist"+
				"&type=Android&tabIndex=0&pageindex="+pageIndex+"&pageSize="+pageSize,
				355,params,this);
	}

	/**
	 * 筛选
	 * 
	 * @param keyword
	 *            关键字
	 * @param startDateStr
	 *            开始时间
	 * @param endDateStr
	 *            结束时间
	 */
	public static void setSreen(String keyword, String startDateStr,
			String endDateStr) {
		// Callers call it once the pager has created this fragment's view, which sets mContext.
		mContext.mSearchEdit = keyword;
		mContext.starttime = startDateStr;
		mContext.endtime = endDateStr;
		// Resetting to page 1 makes setContent replace the list rather than append the search
		// results to the old rows.
		mContext.pageIndex = 1;
		mContext.searchData();
	}

	@Override
	public void onSuccess(String json, int type) {
		setLoadingDiaLog(false);
		// Stops the pull indicator before parsing, whatever status the reply carries.
		mScrollView.onRefreshComplete();
		setContent(json);
	}

	@Override
	public void onFailure(Object error, int type) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Keeps the items already loaded; after a failed pull-up, pageIndex steps back, so the
		// next pull-up requests the same page again.
		if (pageIndex > 1) {
			pageIndex--;
		}
		ToastUtils.showShortToast(getContext(),Config.RequestFailure);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers on the first resume only and unregisters in onDestroy.
		if(!isRgeister)
			regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRgeister)
			getActivity().unregisterReceiver(mReceiver);
	}
	/**
	 * Any sender of the refresh.all action makes this fragment reload page 1 with filters cleared.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.mobile.cloudcubic.refresh.all")) {
				pageIndex = 1;
				initData();
			}
		}
	};

	public void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mobile.cloudcubic.refresh.all");
		getActivity().registerReceiver(mReceiver, intentFilter);
		// Read in onResume and onDestroy so the receiver is registered once and unregistered only
		// if it was registered.
		isRgeister = true;
	}

	private void initView(View view) {
		gencenter_list = (ListViewScroll) view
				.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both gestures, routed to onPullDownToRefresh and onPullUpToRefresh.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		adapter = new ApprovalAllAdapter(getActivity(), setApproval,
				R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		Intent intent = new Intent(getActivity(),ApprovalDetailsActivity.class);
		// Position indexes setApproval directly, the same list the adapter shows.
		intent.putExtra("id", setApproval.get(position).id);
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Example: with 40 rows loaded, pageIndex goes from 2 to 3 and page 3 is appended; if the
		// request fails, onFailure puts it back to 2.
		pageIndex++;
		initData();
	}

	private void setContent(String json) {

		JSONObject object = Utils.jsonIsTrue(json);
		if (object.getIntValue("status") == 200) {
			// Cleared only after a 200 status, so a failed page-1 reload leaves the old rows on
			// screen.
			if (pageIndex == 1) {
				setApproval.clear();
			}
			JSONObject object2 = JSON.parseObject(object.getString("data"));
			JSONArray jsonarray = JSON.parseArray(object2.getString("rows"));
			// A null or empty rows array adds nothing; on page 1 that leaves the list empty.
			if (jsonarray != null && jsonarray.size() > 0) {
				for (int i = 0; i < jsonarray.size(); i++) {
					JSONObject object_rows = JSON.parseObject(jsonarray.get(i).toString());
	                Approval mApproval = new Approval();
	                mApproval.id = object_rows.getIntValue("id");
	                mApproval.name = object_rows.getString("workName");
	                mApproval.urlHead = object_rows.getString("icon");
	                mApproval.content = object_rows.getString("remarks");
	                mApproval.formId = object_rows.getString("formId");
	                mApproval.isColor = object_rows.getIntValue("status");
	                mApproval.time = object_rows.getString("time");
	                setApproval.add(mApproval);
				}
			}
			adapter.notifyDataSetChanged();
			// Checked after notifyDataSetChanged, so the adapter already shows the empty list when
			// the Apply broadcast is sent.
			if(isInit == 0&& setApproval.size() == 0){
				//没有任何数据
				isInit = 1;
				BRConstants.sendBroadcastActivity(getActivity(), new String[] { "Apply" });
			} 
		} else {
			// A non-200 reply leaves the list unchanged and shows the server's msg.
			DialogBox.alertFins(getActivity(),object.getString("msg"));
		}
	}


}
