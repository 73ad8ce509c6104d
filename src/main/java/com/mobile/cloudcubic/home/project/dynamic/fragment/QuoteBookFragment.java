package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.quotebook.Attach;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBook;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class QuoteBookFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Project id used in every request URL; it stays 0 when no arguments were set.
	 */
	private int id;
	private RecyclerView gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private ImageView nocontentImg;
	/**
	 * setStrat backs the adapter; setatt and setpdf are rebuilt for each parsed row.
	 */
	private List<QuoteBook> setStrat = new ArrayList<QuoteBook>();
	private List<Attach> setatt = new ArrayList<Attach>();
	private List<Attach> setpdf = new ArrayList<Attach>();

	private QuoteBookAdapter adapter;
	@Nullable
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_project_dynamic_project_quote_book_fragment,container,false);
		Bundle bundle = getArguments();
		if (bundle!=null){
			id = bundle.getInt("id");
		}
		initView(view);
		// Registered on the activity once, on the first view creation, and unregistered in onDestroy.
		if (broad == null) {
			broad = new  BroadReceiver();
			getActivity().registerReceiver(broad, new IntentFilter("project_quoteBook"));
		}
		return view;
	}

	@Override
	protected void executeLoad() {
		// Same URL and tag as the pull-down and broadcast paths, so all three end in setContent.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + id, 357, this);
	}

	private void initView(View view) {
		gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
		nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
		RelativeLayout.LayoutParams noParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54));
		nocontentImg.setLayoutParams(noParam);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Both directions are enabled, but only pull-down loads data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		adapter = new QuoteBookAdapter(getActivity(), setStrat);
		adapter.setIsLayoutType(false);
		gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		gencenter_list.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + id, 357, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		mScrollView.onRefreshComplete();
	}

	private void setContent(String result) {
		// A non-200 status shows the server's msg and leaves the current rows untouched.
		JSONObject object = Utils.jsonIsTrue(result);
		if (object.getIntValue("status") != 200) {
			DialogBox.alert(getActivity(), object.getString("msg"));
			return;
		}
		// Each successful response rebuilds the list entirely rather than appending.
		setStrat.clear();
		setatt.clear();
		setpdf.clear();
		JSONObject json = JSON.parseObject(object.getString("data"));
		JSONArray array = JSON.parseArray(json.getString("rows"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				// Each row is re-parsed from its string form, and rows that parse to null are
				// skipped.
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					// This local id is the row's own id and shadows the project id field used in
					// URLs.
					int id = obj.getIntValue("id");
					String name = obj.getString("name");
					int count = obj.getIntValue("count");
					int status = obj.getIntValue("status");
					String statusStr = obj.getString("statusStr");
					String createTime = obj.getString("createTime");
					setatt = new ArrayList<Attach>();
					setpdf = new ArrayList<Attach>();
					JSONArray array1 = JSON.parseArray(obj.getString("imagesRows"));
					if (array1 != null && array1.size() > 0) {
						for (int j = 0; j < array1.size(); j++) {
							JSONObject obj1 = JSON.parseObject(array1.get(j).toString());
							// Each image becomes an Attach built from its imagePath and houzhui
							// values; pdfList entries below use the same keys.
							setatt.add(new Attach(obj1.getString("imagePath"), obj1
									.getString("houzhui")));
						}
					}
					JSONArray array2 = JSON.parseArray(obj.getString("pdfList"));
					if (array2 != null && array2.size() > 0) {
						for (int k = 0; k < array2.size(); k++) {
							JSONObject obj2 = JSON.parseObject(array2.get(k).toString());
							setpdf.add(new Attach(obj2.getString("imagePath"), obj2
									.getString("houzhui")));
						}
					}
					// Every QuoteBook gets its own setatt and setpdf lists holding only its row's
					// attachments.
					setStrat.add(new QuoteBook(id, name, count, status, statusStr, createTime, setatt, setpdf));
				}
			}
		}
		// With no rows, including a missing or empty array, the empty image replaces the list.
		if (setStrat.size() == 0) {
			nocontentImg.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontentImg.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	public static QuoteBookFragment newInstance(int id){
		Bundle bundle = new Bundle();
		bundle.putInt("id",id);
		QuoteBookFragment fragment = new QuoteBookFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onSuccess(String result, int what) {
		// The dialog and refresh state are ended for every tag before dispatch.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (what) {
			case 357:
				setContent(result);
				break;
		}
	}

	@Override
	public void onFailure(Object error, int what) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the RecyclerView's drawing cache when the view is torn down.
		gencenter_list.destroyDrawingCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the one-time registration in onCreate.
		getActivity().unregisterReceiver(broad);
	}

	/**
	 * Null until the first onCreate registers it, which prevents a second registration.
	 */
	private BroadReceiver broad;

	private class BroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The receiver is registered only for this action, and the check repeats that filter
			// before reloading.
			if (action.equals("project_quoteBook")) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + id,
						357, QuoteBookFragment.this);
			}
		}
	}
}
