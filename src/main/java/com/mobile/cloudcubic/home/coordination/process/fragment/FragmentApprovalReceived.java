/*
 * Lists workflow items for one of two tabs in a paged pull-to-refresh list, and the id argument
 * picks the tab: id 1 requests tabIndex=4 and any other id requests tabIndex=3. Each fetch posts
 * the keyword and date filter to the workflow URL, and onSuccess parses the returned rows into
 * setApproval for the adapter. The first load, a pull-down and the refresh broadcast load page 1,
 * while a pull-up appends the next page. A search arrives through the "Search" broadcast or the
 * static setSreen, and in both cases only an instance whose id equals the sent type issues the
 * request.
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
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.network.HttpCilentManager;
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

@SuppressLint("HandlerLeak")
public class FragmentApprovalReceived extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private List<Approval> setApproval;
	private boolean isRgeister;
	private int pageIndex, pageSize = 20;
	private ApprovalAllAdapter adapter;
	private String mSearchEdit = "", starttime = "", endtime = "";
	/**
	 * Set in onCreate, so it points to whichever instance was created last; setSreen acts only on
	 * that instance.
	 */
	private static FragmentApprovalReceived mContext;
	/**
	 * Read from the "id" argument; an instance made with the plain constructor has no arguments
	 * and keeps 0.
	 */
	private int id;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, parent,false);
		Bundle arguments = getArguments();
		if(arguments!=null) {
			id = arguments.getInt("id");
		}
		setApproval = new ArrayList<Approval>();
		mContext=this;
		initView(view);
		return view;
	}
	@Override
	protected void executeLoad() {
		pageIndex = 1;
		// Unlike FragmentApprovalPending, nothing clears setApproval here; setContent replaces the
		// list once page 1 arrives.
		initData();
	}
	private void initData() {
		if(pageIndex==1) {
			mSearchEdit = "";
			starttime = "";
			endtime = "";
		}
		setLoadingDiaLog(true);
		Map<String, Object> map = new HashMap<>();
		map.put("starttime",starttime);
		map.put("endtime",endtime);
		map.put("keyWord",mSearchEdit);
		// With id 1 the URL's tabIndex is 4, otherwise it is 3; searchData chooses the same way.
		if(id==1) {
			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=4&pageindex=" +
					pageIndex + "&pageSize=" + pageSize, 355, map, this);
		}else {
			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=3&pageindex=" +
					pageIndex + "&pageSize=" + pageSize, 355, map, this);
		}
	}
	/**
	 * Keeps the filter fields, unlike initData on page 1, so the search's keyword and dates are
	 * actually sent.
	 */
	private void searchData() {
		setLoadingDiaLog(true);
		Map<String, Object> map = new HashMap<>();
		map.put("starttime",starttime);
		map.put("endtime",endtime);
		map.put("keyWord",mSearchEdit);
		if(id==1) {
			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=4&pageindex=" +
					pageIndex + "&pageSize=" + pageSize, 355, map, this);
		}else {
			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=3&pageindex=" +
					pageIndex + "&pageSize=" + pageSize, 355, map, this);
		}
	}
	/**
	 * The filter fields and pageIndex are always overwritten, but the request goes out only when
	 * this instance's id equals type, e.g. type 1 on an instance built with newInstance(1).
	 */
	public static void setSreen(String searchStr, String starttime2, String endtime2, int type) {
		mContext.mSearchEdit=searchStr;
		mContext.starttime=starttime2;
		mContext.endtime=endtime2;
		mContext.pageIndex=1;
		if(mContext.id==type) {
			mContext.searchData();
		}
	}
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		setContent(result);
	}
	@Override
	public void onFailure(Object error, int flag)  {
		setLoadingDiaLog(false);
		// A failed pull-up steps pageIndex back, so the next pull-up asks for the same page again.
		if (pageIndex > 1) {
			pageIndex--;
		}
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getContext(), Config.RequestFailure);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!isRgeister)
			regFilter();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRgeister){
			getActivity().unregisterReceiver(mReceiver);
		}
	}
	private void regFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mobile.cloudcubic.refresh.Received");
		// "Search" is a second action on the same receiver and carries the filter as extras.
		intentFilter.addAction("Search");
		getActivity().registerReceiver(mReceiver, intentFilter);
		isRgeister=true;
	}
	private void initView(View view) {
		gencenter_list=(ListViewScroll)view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(this);
		adapter=new ApprovalAllAdapter(getActivity(),setApproval,R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), ApprovalDetailsActivity.class);  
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
		// Incremented before the request; onFailure steps it back if the request fails.
		pageIndex ++;
		initData();
	}
	private void setContent(String result) {
		JSONObject object=Utils.jsonIsTrue(result);
		// A non-200 status shows the server's msg and leaves the list unchanged.
		if(object.getIntValue("status")!=200){
			DialogBox.alert(getActivity(), object.getString("msg"));
			return;
		}
		// Page 1 replaces the list and later pages append to it, e.g. a second page of 20 rows
		// grows the list from 20 to 40.
		if(pageIndex==1){
			setApproval.clear();
		}
		object=JSON.parseObject(object.getString("data"));
		JSONArray array=JSON.parseArray(object.getString("rows"));
		// Missing or empty rows add nothing, so an empty first page leaves the list empty.
		if(array!=null&&array.size()>0){
			for(int i=0;i<array.size();i++){
				JSONObject bean=JSON.parseObject(array.get(i).toString());
				Approval item=new Approval();
				// This id is what onItemClick passes to ApprovalDetailsActivity.
				item.id=bean.getIntValue("id");
				item.name=bean.getString("workName");
				item.urlHead=bean.getString("icon");
				item.content=bean.getString("remarks");
				item.formId=bean.getString("formId");
				item.isColor=bean.getIntValue("status");
				item.time=bean.getString("time");
				setApproval.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A refresh reloads page 1 through initData, which also clears any filter.
			if (intent.getAction().equals("com.mobile.cloudcubic.refresh.Received")){
				pageIndex=1;
				initData();
			}else if (intent.getAction().equals("Search")){
				// Every registered instance stores the filter and resets to page 1, but only the
				// one whose id matches the type extra (default 0) fetches. For example, type 0
				// reaches the instance made without arguments and type 1 reaches the one from
				// newInstance(1).
				mSearchEdit=intent.getStringExtra("searchStr");
				starttime=intent.getStringExtra("starttime");
				endtime=intent.getStringExtra("endtime");
				pageIndex=1;
				if(id==intent.getIntExtra("type",0)) {
					searchData();
				}
			}
		}
	};

	/**
	 * Puts i under "id" in the arguments, which onCreate reads to choose the tab; any value other
	 * than 1 selects the same tab as the plain constructor.
	 */
	public static FragmentApprovalReceived newInstance(int i) {
		Bundle bundle=new Bundle();
		bundle.putInt("id",i);
		FragmentApprovalReceived fragmentReplyMe = new FragmentApprovalReceived();
		fragmentReplyMe.setArguments(bundle);
		return fragmentReplyMe;
	}
}
