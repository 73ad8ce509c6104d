/*
 * Shows a paged list of news items for one type id inside a pull-to-refresh scroll view, and opens
 * a detail screen when an item is tapped. The type id and title come from the arguments set by
 * newInstance. onCreate, executeLoad, the broadcast receiver and both pull gestures all send the
 * same GET with flag 355, using the shared pageIndex and pageSize. Replies reach onSuccess or
 * onFailure, which stop the refresh animation; setContent parses the rows into setEntity, the list
 * the adapter was built on. pageIndex is stepped back when a later page fails or comes back empty,
 * so the next pull-up asks for the same page again.
 */
package com.mobile.cloudcubic.free.information;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.free.adapter.InformationAdapter;
import com.mobile.cloudcubic.free.entity.Information;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FragmentInformation extends SingleBaseFragment implements RefreshRecyclerOnItemListener,
		OnRefreshListener2<ScrollView>, HttpManagerIn {

	private RecyclerView gencenter_list;
	private InformationAdapter adapter;
	private ImageView nocontentImg;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Bound to the looper of the thread that creates the fragment; used only to hide the loading
	 * dialog after a delay.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**
	 * The type id from the arguments; it goes into every request URL and into one of the broadcast
	 * action names.
	 */
	private int id;
	private String title;
	/**
	 * Set once the receiver is registered, so onDestroy unregisters only after regFilter has run.
	 */
	private boolean isRegrise;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.free_information_information_all_fragment, container,false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt("id");
			title = bundle.getString("title");
		}
		initView(mainView);
		// A fragment whose title equals this fixed string loads as soon as its view is created;
		// any other non-null title waits for executeLoad, and a null title loads through neither
		// path.
		if ("内部新闻".equals(title)) {
			setLoadingDiaLog(true);
			HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid="
					+ id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
		}
		return mainView;
	}

	@Override
	protected void executeLoad() {
		//判断title
		if (title != null && !title.equals("内部新闻")) {
			setLoadingDiaLog(true);
			HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid="
					+ id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegrise)
			getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * 注册广播，目的是不同的页面刷新数据
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("FreeInformation");
		// The plain action refreshes every instance, while the suffixed one targets a single type,
		// e.g. "FreeInformation7" for id 7.
		filter.addAction("FreeInformation"+id);
		getActivity().registerReceiver(mReceiver, filter);
		isRegrise = true;
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//执行操作
			if(intent.getAction().equals("FreeInformation"+id) || intent.getAction().equals("FreeInformation")){
				// Going back to the first page makes setContent replace the list instead of
				// appending to it.
				pageIndex=1;
				setLoadingDiaLog(true);
				HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid="
						+ id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, FragmentInformation.this);
			}
		}
	};

	private void initView(View mainView) {
		gencenter_list = (RecyclerView) mainView.findViewById(R.id.gencenter_list);
		//空页面
		nocontentImg = (ImageView) mainView.findViewById(R.id.nocontent_img);
		// The empty-state image fills the parent's width, and its height comes from
		// Utils.getUISize with factor 0.54.
		nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.getUISize(getActivity(), 0.54)));
		//刷新
		mScrollView = (PullToRefreshScrollView) mainView.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);

		// The adapter is given setEntity itself, so setContent changes this list in place and
		// calls notifyDataSetChanged. setEntity is already non-null here because field
		// initializers run before onCreate.
		adapter = new InformationAdapter(getActivity(), setEntity);
		adapter.setIsLayoutType(false);
		//给item设置点击事件
		adapter.setOnItemClickListener(this);
		//换成线性布局
		gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		//给列表设置数据
		gencenter_list.setAdapter(adapter);
	}

	@Override
	//adapter设置item点击事件
	public void onItemClick(int position) {
		setLoadingDiaLog(true);
		// The dialog is hidden after 3500 ms whether or not the detail screen has opened yet.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mGoneDialog();
			}
		}, 3500);
		Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
		// position indexes setEntity directly, so it depends on the adapter showing that same list
		// in the same order.
		intent.putExtra("newsId", setEntity.get(position).id);
		intent.putExtra("title", setEntity.get(position).name);
		getActivity().startActivity(intent);
	}

	private void mGoneDialog() {
		setLoadingDiaLog(false);
	}
	
	//拉动刷新
	private int pageIndex=1,pageSize=20;
	@Override
	// 下拉刷新
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down always reloads from the first page, which clears the existing rows.
		pageIndex=1;
		setLoadingDiaLog(true);
		HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid="
				+ id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
	}

	@Override
	// 上拉刷新
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The index is raised before the request; a failure or an empty page lowers it again, e.g.
		// from 3 back to 2.
		pageIndex++;
		setLoadingDiaLog(true);
		HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid="
				+ id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
	}

	@Override
	public void onSuccess(String message, int flag) {
		// Any exception from hiding the dialog is swallowed, so onRefreshComplete still runs.
		try {
			setLoadingDiaLog(false);
		} catch (Exception e) {}
		mScrollView.onRefreshComplete();
		//列表
		if (flag == 355)
			setContent(message);
	}

	@Override
	public void onFailure(Object error, int flag) {
		try {
			setLoadingDiaLog(false);
		} catch (Exception e) {}
		mScrollView.onRefreshComplete();
		// Undoes the pull-up increment after a failed request; page 1 is never lowered.
		if (flag == 355 && pageIndex > 1)
			pageIndex--;
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	private List<Information> setEntity =new ArrayList<>();
	private void setContent(String message) {
		Information informationitem;
		// Only status 200 changes the list; any other status shows the server's msg instead.
		JSONObject json = Utils.jsonIsTrue(message);
		if (json.getIntValue("status") == 200) {
			// Page 1 replaces the rows, and later pages append to them.
			if (pageIndex == 1)
				setEntity.clear();
			JSONObject object = JSON.parseObject(json.getString("data"));
			JSONArray arrayItem = JSON.parseArray(object.getString("rows"));
			if(arrayItem!=null){
				for(int i=0;i<arrayItem.size();i++){
					// Each array element is turned back into text and parsed again as an object
					// before its fields are read.
					JSONObject jsonItem = JSON.parseObject(arrayItem.get(i).toString());
					informationitem = new Information();
					informationitem.id = jsonItem.getIntValue("id");
					informationitem.name = jsonItem.getString("name");
					informationitem.content = jsonItem.getString("content");
					informationitem.userName=jsonItem.getString("userName");
					informationitem.createTime=jsonItem.getString("createTime");
					informationitem.isRead=jsonItem.getIntValue("isRead");
					// The server's "status" is stored in isExmine and "isOverdue" in isgq.
					informationitem.isExmine= jsonItem.getIntValue("status");
					informationitem.isgq=jsonItem.getIntValue("isOverdue");
					setEntity.add(informationitem);
				}
			}
			// Example: a pull-up to page 4 that returns no rows sets pageIndex back to 3 and
			// leaves the list as it was.
			if ((arrayItem == null || arrayItem.size() == 0) && pageIndex > 1)
				pageIndex--;
			// The empty image shows only when no rows have been loaded on any page.
			if (setEntity.size() == 0) {
				nocontentImg.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontentImg.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();// 刷新数据
		} else {
			// On a non-200 status the page is stepped back and the message shown, and the adapter
			// is not notified because the list is unchanged.
			if (pageIndex > 1)
				pageIndex--;
			DialogBox.alert(getActivity(), json.getString("msg"));
			if (setEntity.size() == 0) {
				nocontentImg.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontentImg.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stores the type id and title as arguments, which onCreate reads back when the view is built.
	 */
	public static FragmentInformation newInstance(int id, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("title", title);
		FragmentInformation information = new FragmentInformation();
		information.setArguments(bundle);
		return information;
	}

}
