/*
 * Shows the signed-in user's collected news as a pull-to-refresh list and opens a detail screen
 * when a row is tapped. Each reload (on resume and on a pull in either direction) clears newlist
 * and then sends one GET request. onSuccess hands the reply to NewsBind, which appends one
 * NewsCollect per item and attaches a new NewsCollectAdapter. The adapter holds the same list
 * object as the activity, so the activity and the adapter share newlist as their state.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: 新闻收藏列表主页面.
 * 
 */
@SuppressLint("HandlerLeak")
public class NewsCollectActivity extends BaseActivity {

	/**
	 * Wraps the list so that a pull in either direction starts a reload; onRefreshComplete must be
	 * called on each reply to stop the spinner.
	 */
	private PullToRefreshScrollView mScrollView;// 滚动视图
	private ListViewScroll prlistview;// 新闻列表
	/**
	 * The adapter is handed this same list object, not a copy, so clearing it here also empties
	 * what the adapter reports until NewsBind fills it again.
	 */
	private ArrayList<NewsCollect> newlist;// 新闻列表数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);// SysApplication管理类
		newlist = new ArrayList<NewsCollectActivity.NewsCollect>();
		prlistview = (ListViewScroll) findViewById(R.id.could_news_mainlist);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull-down and pull-up, and the listener below handles both in
		// the same way.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(prlistview, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// NewsBind only appends, so the list must be emptied before each request or every
				// refresh would show every row twice.
				newlist.clear();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up sends the same request with no page number, so the list is emptied
				// first and the reload replaces the rows instead of appending them again.
				newlist.clear();
				initData();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so this does the first load. It also runs on return from
		// the detail screen, so an item the user uncollected there drops out of the list.
		newlist.clear();
		initData();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_main);
	}

	@Override
	protected String setTitleString() {
		return "新闻收藏";
	}

	@Override
	protected void onBackClick(View view) {

	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The loading dialog and the refresh spinner are closed before the reply is parsed, so
		// they stop on success and on a server error alike.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject object = Utils.jsonIsTrue(result);
		// Only status 200 reaches NewsBind; any other status shows the server's msg and leaves the
		// list as it was cleared.
		if (object.getIntValue("status") == 200) {
			NewsBind(result);
		} else {
			DialogBox.alert(this, object.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	/**
	 * 显示新闻列表绑定
	 */
	private void NewsBind(String result) {
		// Reads data.items and appends one row per entry. Example: items [{"id":12,"title":"A"}]
		// gives one NewsCollect with id 12. If items is missing or empty, an adapter over the
		// empty list is still set.
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("status") == 200) {
			JSONObject jsonData = JSON.parseObject(json.getString("data"));
			JSONArray jsonarray = jsonData.getJSONArray("items");
			if (jsonarray != null && jsonarray.size() > 0) {
				for (int i = 0; i < jsonarray.size(); i++) {
					JSONObject cdata = JSON.parseObject(jsonarray.get(i).toString());
					if (cdata != null) {
						newlist.add(new NewsCollect(cdata.getIntValue("id"), cdata.getString("title"), cdata.getString("zhaiyao"), cdata.getString("img_url"), cdata.getString("add_time"), cdata.getString("w"),
								cdata.getString("h")));
					}
				}
			}
			// A new adapter and click listener replace the old ones on every reply.
			prlistview.setAdapter(new NewsCollectAdapter(this, newlist, R.layout.mation_could_news_listcont));
			prlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NewsCollect news = newlist.get(position);
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("id", news.getId());
					// Every row in this list is already collected, so the detail screen is told
					// iscollect=1. It then starts with the selected icon and an un-collect URL.
					data.putInt("iscollect", 1);
					intent.putExtra("data", data);
					intent.setClass(NewsCollectActivity.this, NewsCollectDetialsActivity.class);
					startActivity(intent); // 启动Activity
				}
			});
		} else {
			DialogBox.alert(this, json.getString("msg"));
		}
	}

	/**
	 * 请求数据
	 */
	private void initData() {
		/**
		 * 新闻列表
		 */
		String Url = "/mobileHandle/users/collect.ashx?action=newsList";
		// 355 is the request code returned to onSuccess and onFailure, and neither of them checks
		// it.
		_Volley().volleyRequest_GET(Url, 355, NewsCollectActivity.this);
	}

	/**
	 * 收藏新闻数据对象对应的映射实体类
	 */
	@SuppressWarnings("serial")
	private class NewsCollect implements Serializable {
		/**
		 * 文章ID
		 */
		private int id;

		/**
		 * 文章标题
		 */
		private String title;
		/**
		 * 文章摘要
		 */
		private String zhaiyao;
		/**
		 * 图片URL地址
		 */
		private String img_url;
		/**
		 * 添加时间
		 */
		private String add_time;
		/**
		 * 图片宽度
		 */
		private String w;
		/**
		 * 图片高度
		 */
		private String h;

		/**
		 * Takes the values fastjson read from one item; a missing key gives id 0 or a null string.
		 */
		public NewsCollect(int id, String title, String zhaiyao, String img_url, String add_time, String w, String h) {
			this.id = id;
			this.title = title;
			this.zhaiyao = zhaiyao;
			this.img_url = img_url;
			this.add_time = add_time;
			this.w = w;
			this.h = h;
		}

		/**
		 * 文章ID
		 */
		public int getId() {
			return id;
		}

		/**
		 * 文章标题
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * 文章摘要
		 */
		public String getZhaiyao() {
			return zhaiyao;
		}

		/**
		 * 图片URL地址
		 */
		public String getImg_url() {
			return img_url;
		}

		/**
		 * 添加时间
		 */
		public String getAdd_time() {
			return add_time;
		}

		/**
		 * 图片宽度
		 */
		public String getW() {
			return w;
		}

		/**
		 * 图片高度
		 */
		public String getH() {
			return h;
		}
	}

	/**
	 * 
	 * @ClassName: 新闻列表数据绑定Adapter.
	 * 
	 */
	private class NewsCollectAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		private int resourceId;
		private ArrayList<NewsCollect> newlist;

		public NewsCollectAdapter(Context context, ArrayList<NewsCollect> newlist, int resource) {
			this.mContext = context;
			// Keeps the caller's list reference, so rows follow any change the activity makes to
			// newlist.
			this.newlist = newlist;
			this.resourceId = resource;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return newlist.size();
		}

		@Override
		public Object getItem(int position) {
			return newlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is only the position, not the article id; the click handler reads the id
			// from newlist instead.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			final NewsCollect item = (NewsCollect) getItem(position);
			// A row is inflated only when there is none to reuse. Its holder is stored with setTag
			// so a reused row skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();

				holder.leftnewsimg = (ImageActi) convertView.findViewById(R.id.left_news_img);
				holder.txtnewsconttitle = (TextView) convertView.findViewById(R.id.txt_news_conttitle);
				holder.txtnewscont = (TextView) convertView.findViewById(R.id.txt_news_cont);
				holder.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
            // Image and texts are set on every bind, new or reused, so a reused row never keeps
            // the previous item's content.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImg_url() , holder.leftnewsimg);
			holder.txtnewsconttitle.setText(item.getTitle());
			holder.txtnewscont.setText(item.getZhaiyao());
			holder.txtnewsdate.setText(item.getAdd_time());
			return convertView;
		}

		/**
		 * Caches the four child views of one row.
		 */
		class ViewHolder {
			ImageView leftnewsimg;
			TextView txtnewsconttitle;
			TextView txtnewscont;
			TextView txtnewsdate;
		}
	}
}
