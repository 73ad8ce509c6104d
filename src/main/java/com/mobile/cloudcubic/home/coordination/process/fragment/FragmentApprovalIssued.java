/*
 * Shows one of several paged approval lists, chosen by the id given to newInstance. Ids 1, 2 and 3
 * query myworklistV1 with tabIndex 5, 6 and 7; any other id, including 0 when there are no
 * arguments, queries myworklist with tabIndex 2. Id 0 loads in onCreate and other ids wait for
 * executeLoad. Filters arrive as EventBusEntity events from the EventBus or the static setSreen,
 * and only the instance whose id equals current sends a request. setContent replaces the list on
 * page 1, appends on later pages, and for id 1 swaps between the list and a no-content panel.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.InitiateApprovalListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.home.coordination.process.entity.EventBusEntity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**审批fragment*/
@SuppressLint("HandlerLeak")
public class FragmentApprovalIssued extends SingleBaseFragment implements
		OnItemClickListener, OnRefreshListener2<ScrollView>,OnClickListener {
	private PullToRefreshScrollView mScrollView;//下拉刷新
	/**
	 * Static handle set in onCreate; setSreen reads its id and hands the filter to it alone.
	 */
	private static FragmentApprovalIssued mContext;
	private ListViewScroll gencenter_list;//审批列表
	private ApprovalAllAdapter adapter;//适配
	private List<Approval> setApproval;// 审批列表
	/**
	 * pageIndex starts at 0 and is set to 1 before each first load; id selects the list and stays
	 * 0 when no arguments are given.
	 */
	private int pageIndex, id;// 分页
	private int pageSize = 20;// 分页大小
	private String endtime = "", starttime = "", mSearchEdit = "";//参数
	private boolean isRgeister;//是否注册
	private RelativeLayout mNocontentRela;//空白
	private TextView mNocontentTx;//提示
	private Button mNocontentBtn;//按钮
	
	@Override
	protected View onCreate(LayoutInflater mInflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = mInflater.inflate(R.layout.home_coordination_process_approval_all_main,container, false);
		Bundle bundle = getArguments();
		// Read before initView and the first load, since both branch on id.
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		// The guard keeps the same instance from being registered twice; onDestroy unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setApproval = new ArrayList<Approval>();
		mContext = this;

		initView(view);
		// Only id 0 loads here; lists with any other id wait for executeLoad, which also resets to
		// page 1.
		if (id == 0) {
			pageIndex = 1;
			initData();
		}
		return view;
	}

	@Override
	protected void executeLoad() {
		if (id != 0) {
			pageIndex = 1;
			initData();
		}
	}

	/**
	 * Each registered instance stores the event's filters even when current does not match, so its
	 * later pull-up pages use them; only the matching instance reloads page 1.
	 */
	public void onEventMainThread(EventBusEntity info) {
		mSearchEdit = info.keyword;
		starttime = info.starttime;
		endtime = info.endtime;
		if(id == info.current){
			pageIndex = 1;
			// Builds the request here, choosing the same endpoints as initData, so the filters
			// just stored are sent with page 1.
			setLoadingDiaLog(true);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("starttime", starttime);
			params.put("endtime", endtime);
			params.put("keyWord", mSearchEdit);
			// Example: an event with current 2 reaches the id-2 instance, which posts
			// tabIndex=6&pageindex=1&pageSize=20.
			if (id == 1) {
				HttpCilentManager
						.getInstance()
						.volleyStringRequest_POST(
								"/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=5&pageindex="
								+ pageIndex+ "&pageSize=" + pageSize,355, params, this);
			} else if (id == 2) {
				HttpCilentManager
						.getInstance()
						.volleyStringRequest_POST(
								"/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=6&pageindex="
										+ pageIndex+ "&pageSize=" + pageSize,355, params, this);
			} else if (id == 3) {
				HttpCilentManager
						.getInstance()
						.volleyStringRequest_POST(
								"/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=7&pageindex="
										+ pageIndex+ "&pageSize=" + pageSize,355, params, this);
			} else {
				HttpCilentManager
						.getInstance()
						.volleyStringRequest_POST(
								"/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=2&pageindex="
										+ pageIndex+ "&pageSize=" + pageSize,355, params, this);
			}
		}
	}
	
	/** 获取数据 */
	private void initData() {
		// Page 1 requests from the first load, pull-down or the refresh broadcast drop the
		// filters; pull-up keeps whatever onEventMainThread stored.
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
		// These branches match those in onEventMainThread; an endpoint change has to be made in
		// both places.
		if (id == 1) {
			HttpCilentManager.getInstance().volleyStringRequest_POST(
					"/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=5&pageindex="+pageIndex+"&pageSize="+pageSize,
					355,params,this);
		} else if (id == 2) {
			HttpCilentManager.getInstance().volleyStringRequest_POST(
					"/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=6&pageindex="+pageIndex+"&pageSize="+pageSize,
					355,params,this);
		} else if (id == 3) {
			HttpCilentManager.getInstance().volleyStringRequest_POST(
					"/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=7&pageindex="+pageIndex+"&pageSize="+pageSize,
					355,params,this);
		} else {
			HttpCilentManager.getInstance().volleyStringRequest_POST(
					"/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=2&pageindex="+pageIndex+"&pageSize="+pageSize,
					355,params,this);
		}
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
		// 直接按筛选条件请求，initData 在第一页时会清空条件
		EventBusEntity entity = new EventBusEntity();
		entity.keyword = keyword;
		entity.starttime = startDateStr;
		entity.endtime = endDateStr;
		// Using mContext.id as current makes the id check pass, and calling the handler directly
		// reaches only mContext, not other instances on the EventBus.
		entity.current = mContext.id;
		mContext.onEventMainThread(entity);
	}

	@Override
	public void onSuccess(String json, int type) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		setContent(json);
	}

	@Override
	public void onFailure(Object error, int type) {
		setLoadingDiaLog(false);
		// A failed pull-up steps back, so the same page is asked for next time; a failed page-1
		// request keeps the current rows.
		if (pageIndex > 1) {
			pageIndex--;
		}
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getContext(),Config.RequestFailure);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers the refresh.issued receiver on the first resume only.
		if(!isRgeister)
			regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRgeister)
			getActivity().unregisterReceiver(mReceiver);
		// Pairs with the registration in onCreate, so the bus stops calling onEventMainThread once
		// the fragment is destroyed.
		EventBus.getDefault().unregister(FragmentApprovalIssued.this);
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every live instance has its own receiver, so one refresh.issued broadcast reloads
			// page 1 of each, with filters cleared.
			if (intent.getAction().equals(
					"com.mobile.cloudcubic.refresh.issued")) {
				pageIndex = 1;
				initData();
			}
		}
	};

	private void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mobile.cloudcubic.refresh.issued");
		getActivity().registerReceiver(mReceiver, intentFilter);
		isRgeister = true;
	}

	private void initView(View view) {
		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		// List id 1 gets no shared empty view; setContent toggles the nocontent panel for it
		// instead.
		if(id != 1)ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) view	.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		adapter = new ApprovalAllAdapter(getActivity(), setApproval,R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
		
		// The text and button are set up for every id, but setContent changes this panel's
		// visibility only when id is 1.
		mNocontentRela = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
		mNocontentTx = (TextView) view.findViewById(R.id.nocontent_tx);
		mNocontentBtn = (Button) view.findViewById(R.id.nocontent_btn);
		mNocontentBtn.setOnClickListener(this);
		mNocontentBtn.setText("发起审批");
		mNocontentTx.setText("暂无申请审批\n添加");
		
	}
	@Override
	public void onClick(View v) {
		// Only the no-content button has this listener, so any click opens
		// InitiateApprovalListActivity.
		startActivity(new Intent(getContext(), InitiateApprovalListActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		Intent intent = new Intent(getActivity(),ApprovalDetailsActivity.class);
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
		// Example: after a full page 1 of 20 rows, pageIndex becomes 2 and setContent appends,
		// giving 40 rows when page 2 is also full.
		pageIndex++;
		initData();
	}

	private void setContent(String json) {

		JSONObject object = Utils.jsonIsTrue(json);
		if (object.getIntValue("status") == 200) {
			// Cleared only on a 200 reply, so a failed page-1 reload keeps the old rows.
			if (pageIndex == 1) {
				setApproval.clear();
			}
			JSONObject object2 = JSON.parseObject(object.getString("data"));
			JSONArray jsonarray = JSON.parseArray(object2.getString("rows"));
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
			// Other ids rely on the empty view set in initView and stop here.
			if(id != 1)return;
			if (setApproval.size() == 0) {
				mNocontentRela.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				mNocontentRela.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		} else {
			// A non-200 reply leaves the list unchanged and shows the server's msg.
			DialogBox.alert(getActivity(),object.getString("msg"));
		}
	}

	/**
	 * Ids 1, 2 and 3 select the myworklistV1 tabs; any other id uses tabIndex 2, and only 0 loads
	 * straight away in onCreate.
	 */
	public static FragmentApprovalIssued newInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		FragmentApprovalIssued fragment = new FragmentApprovalIssued();
		fragment.setArguments(bundle);
		return fragment;
	}

}
