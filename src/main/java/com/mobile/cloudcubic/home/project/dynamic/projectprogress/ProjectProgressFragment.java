/*
 * Shows one project's progress nodes as a paged, pull-to-refresh list, fetched by a POST request
 * and bound into the list that ProjectProgressAdapter draws from. The "id" argument picks the list
 * type and is sent as flitertype; the overview (0) loads from init, other types load through
 * executeLoad. A broadcast with action "ProjectProgressFragment" stores new date and label filters
 * and raises the onResume flag, so the next onResume or visibility change resets to page 1 and
 * reloads. index is the current page: pull down sets it to 1, pull up raises it, and a failure or
 * empty later page steps it back. Page 1 replaces the list; later pages append.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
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

/**
 * 项目进度界面
 * id:项目进度
 * 1:设计进度
 * 2:施工进度
 * 3:监理进度
 * */
public class ProjectProgressFragment extends SingleBaseFragment {
	private View view;
	private Context context;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mListView;
	private ProjectProgressAdapter mAdapter;
	private int id;
	private String projectId = "";
	private BroadCast mBroadReceiver;
	/**
	 * Set to 1 by the broadcast to mark a pending reload with new filters; cleared to 0 just
	 * before that reload starts.
	 */
	private int onResume;
	/**
	 * The same instance is handed to the adapter, so it is only cleared and appended to, never
	 * replaced.
	 */
	private List<ProjectProgress> lists = new ArrayList<ProjectProgress>();
	private String begindate = "",labelid="";//开始时间，标签
	private String dateflitertype = "-1",enddate = "";//时间条件，结束时间
	private int index = 1;
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_project_dynamic_projectprogress_fragment, container, false);
		// The receiver is registered once per instance and unregistered in onDestroy.
		if(mBroadReceiver == null){
			mBroadReceiver = new BroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ProjectProgressFragment");//addAction用于添加一个动作
			getActivity().registerReceiver(mBroadReceiver, intentFilter);
		}
		init();
		return view;
	}
	@Override
	protected void executeLoad() {
		// The overview is skipped here because init already loaded it.
		if (id!=0) {
			getData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The overview list, or a typed list already visible, reloads on resume; other typed lists
		// reload through setUserVisibleHint.
		if (id==0 || getUserVisibleHint()) {
			if (onResume == 1) {
				index = 1;
				onResume = 0;
				getData();
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible triggers the pending filtered reload that onResume left for lists not
		// on screen.
		if (getUserVisibleHint()) {
			if (onResume == 1) {
				index = 1;
				onResume = 0;
				getData();
			}
		}
	}
/**
	 * 初始化
	 * */
	private void init() {
		context = getContext();
		mListView = (ListViewScroll)view.findViewById(R.id.list_view);
		ScrollConstants.setListViewEmpty(mListView, getActivity());
		mScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
    	// Mode.BOTH enables both pull down (refresh) and pull up (next page).
    	ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
    	mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				index = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull up asks for the next page; on failure or an empty page the index is stepped back.
				++index;
				getData();
			}
		});
    	Bundle bundle = getArguments();
		// Requires the arguments built by newInstance; without them getArguments returns null and
		// this line throws.
		projectId = bundle.getString("projectId");//获取项目的ID
		id = bundle.getInt("id");//项目进度类型 0：表示一览表，1：表示设计，2：表示施工，3监理
		mAdapter = new ProjectProgressAdapter(context, lists);
		mListView.setAdapter(mAdapter);
		//一览表直接加载
		if (id == 0) {
			getData();
		}
	}
	
	  /**
	   * 获取项目进度列表
	   * */
	  private void getData() {
		  setLoadingDiaLog(true);
		Map<String,String> map = new HashMap<String, String>();
		map.put("begindate", begindate);
		map.put("enddate", enddate);
		map.put("labelidstr",labelid);
		map.put("projectids", projectId);
		// labelid travels both in the query and in the body as labelidstr.
		String url = "/newmobilehandle/projectdynamic.ashx?action=getallconstructionscheduleproject&flitertype="+id+"&labelid="+labelid+"&dateflitertype="+dateflitertype;
		// Request code 357 is what onSuccess matches to route the reply to getBind.
		_Volley().volleyStringRequest_POST_PAGE(url, index, Config.pageSize, 357, map, this);
	  }
	@Override
	public void onSuccess(String result,int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		// A non-200 status undoes the page step, e.g. index 3 goes back to 2 so the next pull up
		// asks for page 3 again.
		if (jsonObject.getIntValue("status") != 200) {
			if (index > 1) index--;
			DialogBox.alert(context, jsonObject.getString("msg"));
		}else {
			switch (requestCode) {
			case 357:
				 getBind(result);
				break;
			}
		}
	}
	private void getBind(String result){
		// "data" holds an object whose "rows" field is the node array.
		JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
		JSONArray array = JSON.parseArray(json.getString("rows"));
		if (array != null) {
			// Page 1 replaces the list; any later page is appended after the rows already shown.
			if (index == 1) {
				lists.clear();
			}
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				// Null entries in the array are skipped, not added as blank rows.
				if (object != null) {
					ProjectProgress projectProgress = new ProjectProgress();
					projectProgress.id = object.getIntValue("id");//节点id or 施工节点id
					projectProgress.projectID = object.getIntValue("projectID");//项目id
					projectProgress.type = object.getIntValue("type");//1为设计阶段节点验收，2为施工阶段节点进度验收
					projectProgress.nodeName = object.getString("name");//名称
					projectProgress.projectName = object.getString("projectfullname");//projectfullname 项目名称
					projectProgress.actualTime = object.getString("plandatestr");//plandatestr 展示字段：计划（欠6）：01.10 、完成：01.10
					projectProgress.remainingTime = object.getString("realdatestr");//realdatestr 展示字段：缺100%
					projectProgress.iconState = object.getIntValue("status");//status 0:未设置，1：完成 2：正在施工 3：未开始
					projectProgress.followup = object.getString("markcountstr");//markcountstr //跟进数量
					projectProgress.acceptance = object.getString("yscountstr");//yscountstr //验收数量	
					projectProgress.planColor = object.getString("exceptionstatuscolor");//exceptionstatuscolor 计划时间颜色
					projectProgress.planTime = object.getString("exceptionstatusstr");
					lists.add(projectProgress);//在end插入一条数据
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		// An empty or missing page after the first steps index back so the same page is requested
		// next time; on page 1 the list is just left as it was.
		if ((array == null || array.isEmpty()) && index > 1) {
			index--;
		}
	}

	/**
	 * 创建当前Fragment实例
	 * */
	public ProjectProgressFragment newInstance(String projectId, int id) {
		Bundle b = new Bundle();
		b.putString("projectId", projectId);
		b.putInt("id", id);
		ProjectProgressFragment fragment = new ProjectProgressFragment();
		fragment.setArguments(b);
		return fragment;
	}
	@Override
	public void onFailure(Object error,int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Same step-back as a non-200 status, keeping index on the last page that loaded.
		if (index > 1) index--;
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadReceiver!=null)
			getActivity().unregisterReceiver(mBroadReceiver);
	}
	
	class BroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("ProjectProgressFragment")){
				onResume = 1;
				Map<String,String> map = new HashMap<>();
				dateflitertype = intent.getStringExtra("fliterdate");
				// starttime must be present, since its length is read; an empty start keeps the
				// previous begin date, while fliterdate, endtime and labelid always overwrite
				// theirs.
				if (intent.getStringExtra("starttime").length()>0) {
					begindate = intent.getStringExtra("starttime");
				}
				enddate = intent.getStringExtra("endtime");
				labelid = intent.getStringExtra("labelid");
			}
		}
	}
}
