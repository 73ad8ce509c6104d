/*
 * Shows one server-side list of workflow items in a paged pull-to-refresh list, with an optional
 * keyword and date filter. Each fetch posts the three filter fields as a form map to the workflow
 * URL, with pageindex and pageSize in the query. The response returns through onSuccess or
 * onFailure, and setContent parses its rows into setApproval before redrawing the adapter. The
 * first load, a pull-down and the refresh broadcast start again at page 1, while a pull-up asks
 * for the next page and appends it. A search arrives through the static setSreen, which acts on
 * the instance whose onCreate ran last.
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
public class FragmentApprovalPending extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Backing list shared with the adapter: rows are added to or cleared from it and then
	 * notifyDataSetChanged redraws the list, and click positions index into it directly.
	 */
	private List<Approval> setApproval;
	private boolean isRgeister;
	/**
	 * pageIndex is 1-based and goes into the query string together with the fixed pageSize of 20
	 * on every request.
	 */
	private int pageIndex, pageSize = 20;
	private ApprovalAllAdapter adapter;
	/**
	 * Current filter; blank strings mean no filter, and they are what initData sends on page 1.
	 */
	private String mSearchEdit = "", starttime = "", endtime = "";
    /**
     * Set to the newest instance in onCreate so that the static setSreen can reach it.
     */
    private static FragmentApprovalPending mContext;
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main,parent,false);
		setApproval = new ArrayList<Approval>();
        mContext=this;
		initView(view);
		return view;
	}
	@Override
	protected void executeLoad() {
		pageIndex = 1;
		// Clearing here empties the visible list before the request returns; setContent would also
		// clear it once page 1 arrives.
		setApproval.clear();
		initData();
	}
	private void initData(){
		// A page-1 request through initData always drops the filter, so a pull-down or the refresh
		// broadcast shows the unfiltered list. Pull-up pages keep whatever filter searchData last
		// set, because the fields are blanked only on page 1.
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
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=1&pageindex="+
				pageIndex+"&pageSize="+pageSize, 355, map, this);
	}
	/**
	 * Sends the same request as initData but keeps the filter fields, so a search sets them first
	 * and then calls this.
	 */
	private void searchData() {
		setLoadingDiaLog(true);
		Map<String, Object> map = new HashMap<>();
		map.put("starttime",starttime);
		map.put("endtime",endtime);
		map.put("keyWord",mSearchEdit);
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=1&pageindex="+
				pageIndex+"&pageSize="+pageSize, 355, map, this);

	}
	/**
	 * Called by the hosting tab fragment with the search screen's result. It resets to page 1 so
	 * that setContent replaces the list with the filtered rows, and onCreate must already have set
	 * mContext.
	 */
	public static void setSreen(String searchStr, String starttime2, String endtime2) {
		mContext.mSearchEdit=searchStr;
		mContext.starttime=starttime2;
		mContext.endtime=endtime2;
		mContext.pageIndex=1;
		mContext.searchData();
	}
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		// Ends the pull indicator whether the request came from a pull-down, a pull-up or no pull
		// at all.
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
		// The receiver is registered on the first resume only and unregistered in onDestroy.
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
		intentFilter.addAction("com.mobile.cloudcubic.refresh.pending");
		getActivity().registerReceiver(mReceiver, intentFilter);
		isRgeister=true;
	}
	/**
	 * Any component that sends this action makes the list reload from page 1 without a filter.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.mobile.cloudcubic.refresh.pending")){
				pageIndex=1;
				initData();
			}
		}
	};
	private void initView(View view) {
		gencenter_list=(ListViewScroll)view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// BOTH enables pull-down and pull-up, which reach the two OnRefreshListener2 callbacks
		// below.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(this);
		adapter=new ApprovalAllAdapter(getActivity(),setApproval,R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), ApprovalDetailsActivity.class);  
        // The adapter is built over setApproval, so the clicked position is that row's index in
        // the list.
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
		// A non-200 status shows the server's msg and leaves both the list and pageIndex as they
		// were.
		if(object.getIntValue("status")!=200){
			DialogBox.alert(getActivity(), object.getString("msg"));
			return;
		}
		// Page 1 replaces the list and later pages append to it; for example, page 2 with 20 rows
		// grows a 20-row list to 40.
		if(pageIndex==1){
			setApproval.clear();
		}
		object=JSON.parseObject(object.getString("data"));
		JSONArray array=JSON.parseArray(object.getString("rows"));
		// Missing or empty rows add nothing, so on page 1 the list ends up empty and on later
		// pages it stays as it was.
		if(array!=null&&array.size()>0){
			for(int i=0;i<array.size();i++){
				JSONObject bean=JSON.parseObject(array.get(i).toString());
				Approval item=new Approval();
				item.id=bean.getIntValue("id");
				item.name=bean.getString("workName");
				item.urlHead=bean.getString("icon");
				item.content=bean.getString("remarks");
				item.formId=bean.getString("formId");
				// The row's status field is stored in isColor for the adapter to use.
				item.isColor=bean.getIntValue("status");
				item.time=bean.getString("time");
				setApproval.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
