/*
 * Shows a pull-to-refresh list of decoration-standard articles for one category, whose id comes
 * from the arguments set by newInstance. Every load goes through HttpCilentManager with flag 355
 * and the current pageIndex and pageSize. setContent appends the parsed rows to setEntity, the
 * list the DecorationAdapter displays. Pulling down or receiving the refresh.all broadcast resets
 * to page 1 and clears the list, pulling up requests the next page, and a failed page request
 * steps pageIndex back. Tapping a row opens HyDropowerActivity with that article's id.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FragmentHydropower extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
	private ListViewScroll gencenter_list;
	private DecorationAdapter adapter;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Backing list shared with the adapter; within one view it is only cleared or appended to, so
	 * the adapter keeps reading the same list.
	 */
	private List<EntityDecoration> setEntity;
	private LoadingDialog mDialog;
	/**
	 * Category id from the arguments; it stays 0 when no arguments are set.
	 */
	private int id;
	/**
	 * On the refresh.all broadcast the list reloads from page 1, the same way a pull-down does.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.mobile.cloudcubic.refresh.all"))
			{
				pageIndex = 1;
				setEntity.clear();
				mDialog.show();
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, FragmentHydropower.this);
			}
		}
	};
	/**
	 * One-based number of the page most recently requested.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private boolean isRegrise;//广播接收器是否已注册
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_project_hydropower_all_fragment, container, false);
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		Bundle bundle = getArguments();
		if(bundle != null){
			id = bundle.getInt("id");
		}
		setEntity = new ArrayList<EntityDecoration>();
		// Paging is reset because fragment fields keep their old values when the view is
		// recreated.
		pageIndex = 1;
		initView(view);
		mDialog.show();
		// The first page is requested whenever the view is created.
		HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, FragmentHydropower.this);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registers the receiver on the first resume only; it stays registered until onDestroy.
		if(!isRegrise){
			regFilter();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRegrise){
			// The receiver was registered on the activity, so it is unregistered from the activity
			// too.
			getActivity().unregisterReceiver(mReceiver);
		}
	}
	public void regFilter()
	{
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.mobile.cloudcubic.refresh.all");
		getActivity().registerReceiver(mReceiver, mFilter);
		isRegrise=true;
	}
	/**
	 * The category id goes into the arguments bundle so it survives fragment recreation;
	 * onCreateView reads it back under the same key.
	 */
	public static FragmentHydropower newInstance(int id){
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		FragmentHydropower fragment = new FragmentHydropower();
		fragment.setArguments(bundle);
		return fragment;
	}
	private void initView(View view) {
		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView=(PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both gestures: pull-down to reload and pull-up for the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(this);
		
		adapter=new DecorationAdapter(getActivity(), setEntity,R.layout.home_project_decoration_item);
		
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		Intent intent = new Intent(getActivity(), HyDropowerActivity.class);
		// position indexes setEntity directly, so list rows and adapter rows must stay in the same
		// order.
		intent.putExtra("id", setEntity.get(position).id);
		getActivity().startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		// The list is cleared before the request so that page 1 replaces the old rows instead of
		// following them.
		setEntity.clear();
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, FragmentHydropower.this);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page number advances before the request, and onFailure steps it back if this page
		// fails.
		pageIndex++;
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, FragmentHydropower.this);
	}
	@Override
	public void onSuccess(String result, int flag) {
		mDialog.dismiss();
		// The pull animation ends whatever the flag is.
		mScrollView.onRefreshComplete();
		switch (flag) {
		case 355:
			setContent(result);
			break;
		}
	}
	@Override
	public void onFailure(Object error, int flag) {
		mDialog.dismiss();
		mScrollView.onRefreshComplete();
		// Stepping back only above page 1 keeps pageIndex at least 1; e.g. if page 3 fails,
		// pageIndex becomes 2 and the next pull-up asks for page 3 again.
		if (flag == 355 && pageIndex > 1)
			pageIndex -= 1;
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}
	private void setContent(String result) {
		JSONObject object = Utils.jsonIsTrue(result);
		// A non-200 status leaves the list unchanged and shows the server's msg.
		if(object.getIntValue("status")==200){
			JSONObject obj=JSON.parseObject(object.getString("data"));
			JSONArray jsonArray = JSON.parseArray(obj.getString("row"));
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject json=JSON.parseObject(jsonArray.get(i).toString());
					EntityDecoration entity = new EntityDecoration();
					entity.id = json.getIntValue("id");
					entity.urlHead = json.getString("img_url");
					entity.dTitle = json.getString("title");
					// The summary comes from the zhaiyao field.
					entity.dContent = json.getString("zhaiyao");
					setEntity.add(entity);
				}
			}
			// Notifies even when no rows arrived, so a cleared list shows as empty after a reload.
			adapter.notifyDataSetChanged();
		}else{
			DialogBox.alert(getActivity(), object.getString("msg"));
		}
	}
}
