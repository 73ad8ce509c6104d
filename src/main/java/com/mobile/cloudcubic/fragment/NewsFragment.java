/*
 * Shows a paged news list for channel 1 inside a pull-to-refresh scroll view. initData requests
 * page index, and onSuccess hands a status-200 reply to setlist. When newlist is empty, setlist
 * first adds a featured type-1 entry built from the reply's top object, then appends the page's
 * type-0 items. A pull-down clears newlist and resets index to 1 so the next reply rebuilds the
 * featured entry, while a pull-up just loads the next index. Tapping a row opens the news detail
 * screen for that entry.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.adapter.NewsAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.information.entity.NewsResult;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 新闻
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NewsFragment extends BaseFragment implements OnItemClickListener {

	private ListViewScroll prlistview;
	private PullToRefreshScrollView mScrollView;

	/**
	 * Rows in display order; once present, the featured entry sits at index 0 as an ordinary
	 * clickable row.
	 */
	private ArrayList<NewsModel> newlist;

	/**
	 * 1-based page number sent as page_index.
	 */
	private int index = 1;
	private NewsAdapter listAdapter;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View mLayout = inflater.inflate(R.layout.mation_could_news_main, container,
				false);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(),
					mLayout.findViewById(R.id.title_status_top));
		}

		newlist = new ArrayList<NewsModel>();

		prlistview = (ListViewScroll) mLayout.findViewById(R.id.could_news_mainlist);

		mScrollView = (PullToRefreshScrollView) mLayout
				.findViewById(R.id.pullScrollview);

		listAdapter = new NewsAdapter(getActivity(), newlist);

		prlistview.setAdapter(listAdapter);

		ScrollConstants.setListViewEmpty(prlistview, getActivity());
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing before the request empties the screen until the reply arrives and lets
				// setlist add the featured entry again.
				index = 1;
				newlist.clear();
				listAdapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// Each pull-up asks for the next page, whose items setlist appends after the
				// existing rows.
				index = index + 1;
				initData();
			}
		});

		prlistview.setOnItemClickListener(this);
		registerForContextMenu(prlistview);
		initData();
		return mLayout;
	}

	@Override
	protected void onBackClick(View view) {

	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsModel newModel = new NewsModel();
		// The position indexes newlist directly, because the featured entry is part of newlist
		// rather than a separate header.
		newModel = newlist.get(position);
		Bundle mBdel = new Bundle();
		Bundle bundle1 = new Bundle();
		// The whole model travels under one key, and its id and iscollect travel again in the data
		// bundle.
		mBdel.putSerializable("com.tutor.objecttran.ser", newModel);
		bundle1.putInt("id", newModel.getId());
		bundle1.putInt("iscollect", newModel.getIscollect());

		Intent mitent = new Intent();
		mitent.putExtras(mBdel);
		mitent.putExtra("data", bundle1);
		mitent.setClass(getActivity(), NewsinfoActivity.class);
		startActivity(mitent);
	}

	@Override
	protected String setTitleString() {
		return "新闻";
	}

	@Override
	public void onResume() {
		super.onResume();
		// A MAIN_NEWS value of 1 reloads from page 1 once; setting it to 2 makes later resumes
		// skip this.
		if (Utils.MAIN_NEWS == 1) {
			Utils.MAIN_NEWS = 2;
			newlist.clear();
			index = 1;
			initData();
		}
	}

	@Override
	public void onSuccess(String response, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject jb = Utils.jsonIsTrue(response);
		int status = jb.getIntValue("status");
		// Any other status shows the reply's msg.
		if (status == 200) {
			setlist(JSON.parseObject(response, NewsResult.class));
		} else {
			DialogBox.alert(getActivity(), jb.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	public void setlist(NewsResult mreuslt) {

		// An empty list means a first load or a pull-down, so the featured entry from mreuslt.top
		// goes first; later pages skip it.
		if (newlist.size() == 0) {
			newlist.clear();
			NewsModel newModel = new NewsModel();
			newModel.setItemType(1);
			newModel.setId(mreuslt.top.id);
			newModel.settoptitle(mreuslt.top.title);
			newModel.setIscollect(mreuslt.top.iscollect);
			newModel.settopimg(mreuslt.top.img_url);
			newModel.settoptitme(mreuslt.top.add_time);
			newlist.add(newModel);
		}

		// A page without items adds nothing after the featured entry.
		if (mreuslt.data.items != null) {
			for (int i = 0; i < mreuslt.data.items.size(); i++) {
				NewsModel newModel = new NewsModel();
				newModel.setDate(mreuslt.data.items.get(i).add_time);
				newModel.setImgurl(mreuslt.data.items.get(i).img_url);
				newModel.setItemType(0);
				newModel.setText(mreuslt.data.items.get(i).zhaiyao);
				newModel.setIscollect(mreuslt.data.items.get(i).iscollect);
				newModel.setTitle(mreuslt.data.items.get(i).title);
				newModel.setId(mreuslt.data.items.get(i).id);

				newlist.add(newModel);
			}
		}

		if (newlist.size() > 0) {
			listAdapter.setDataSource(newlist);
			listAdapter.notifyDataSetChanged();
			mScrollView.onRefreshComplete();
		}
	}

	/**
	 * Shows the loading dialog and requests page index; for example, index 2 asks for page_index=2
	 * with Config.pageSize rows.
	 */
	private void initData() {
		setLoadingDiaLog(true);
		String ip = "/mobileHandle/news/news.ashx?action=newList&channelid=1&page_index="
				+ index + "&page_size=" + Config.pageSize;
		_Volley().volleyRequest_GET(ip, 355, this);
	}

}
