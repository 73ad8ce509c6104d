/*
 * Lists design cases in a pull-to-refresh scroll view, either for one company (num is 1, with the
 * URL built from companyCode and id) or from the user's collection (any other num). Each onResume
 * and each pull-down calls getData, which replaces setStrat and sends a GET. onSuccess passes a
 * 200 reply to Bind, which turns the rows into DesignCase objects and attaches a new
 * DesignCaseAdapter. A pull-up only ends the refresh gesture. Tapping a row opens
 * CaseDetailsActivity with that case's id.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计案例
 */
@SuppressLint("HandlerLeak")
public class DesignCaseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Set once in onCreate and reused unchanged for every reload.
	 */
	private String url;
	// 接收传值
	private int id, num;
	private String companyCode;
	// 控件
	private ListViewScroll gencenter_list;
	// PulltorefreshScrollview
	private PullToRefreshScrollView mScrollView;
	// 集合
	private List<DesignCase> setStrat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a "data" bundle; without one, bundle is null and the
		// next line throws.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		// A missing "num" reads as 0, which picks the collection branch.
		num = bundle.getInt("num");
		if (num == 1) {
			companyCode = bundle.getString("companyCode");
			id = bundle.getInt("id");// 进入页面对象
			// The values are inserted as they are, with no encoding. With companyCode "A1" and id
			// 7 the query ends in "companyCode=A1&id=7".
			this.url = "/mobileHandle/company/company.ashx?action=caseList&companyCode="
					+ companyCode + "&id=" + id;
			this.setTitleContent("设计案例");
		} else {
			// The collection list needs no company or id parameter.
			url = "/mobileHandle/users/collect.ashx?action=designCaseList";
			this.setTitleContent("设计案例收藏");
		}

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		// 下拉控件
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// 下拉属性
		ScrollConstants.setScrollInit(mScrollView,
				PullToRefreshBase.Mode.BOTH, false);
		// BOTH mode allows both gestures, but only pull-down reloads.
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull-down reloads the first and only page.
						getData(url); //请求数据
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull-up ends at once, because there is no paging.
						mScrollView.onRefreshComplete();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load happens here, and the list
		// reloads each time the user comes back, for example from CaseDetailsActivity.
		getData(url); //请求数据
	}

	// 请求数据
	private void getData(String url) {
		// A fresh list for each request, which Bind appends to. Rows from the previous load are
		// never merged in.
		setStrat = new ArrayList<DesignCase>();
		setLoadingDiaLog(true);
		// The URL is already complete, unlike the company screen, which adds the id here.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	// 成功
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false); //取消对话框
		// The pull gesture is ended for both success and failure, or the spinner would stay
		// visible.
		mScrollView.onRefreshComplete(); //刷新完成
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		switch (jsonObject.getIntValue("status")) {
		case 200: {
			// Bind parses the full reply string again instead of reusing jsonObject.
			Bind(result);
		}
		break;
		default:
			DialogBox.alert(this, jsonObject.getString("msg"));
			break;
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// On failure the previous adapter and rows stay on screen.
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		// The title is set in onCreate through setTitleContent, since it depends on num.
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@SuppressWarnings("deprecation")
	public void Bind(String result) {
		JSONObject jsondata = JSON.parseObject(result);
		String datas = jsondata.getString("data");
		JSONObject data = JSON.parseObject(datas);
		// When rows is missing or empty, the adapter below is still attached with an empty list.
		JSONArray jsonArr = JSON.parseArray(data.getString("rows"));
		if (jsonArr != null && jsonArr.size() > 0) {
			for (int i = 0; i < jsonArr.size(); i++) {
				JSONObject amjsonStr = JSON.parseObject(jsonArr.get(i)
						.toString());
				if (amjsonStr != null) {
					// The JSON key "itemClick" is stored as click. The argument order must match
					// the DesignCase constructor.
					setStrat.add(new DesignCase(amjsonStr.getIntValue("id"),
							amjsonStr.getString("title"), amjsonStr
									.getIntValue("itemClick"), amjsonStr
									.getIntValue("collect"), amjsonStr
									.getString("hoursetype"), amjsonStr
									.getString("designerName"), amjsonStr
									.getString("styleName"), amjsonStr
									.getString("typeName"), amjsonStr
									.getString("path")));
				}
			}
		}
		// A new adapter is attached after every load; onItemClick reads its rows from it.
		gencenter_list.setAdapter(new DesignCaseAdapter(DesignCaseActivity.this, setStrat,
				R.layout.home_push_decoration_designcase_item));
		// The listener is set again after each bind; one activity instance serves every adapter.
		gencenter_list.setOnItemClickListener(this);
	}

	// ----设计案例列表Adapter
	private class DesignCaseAdapter extends BaseAdapter {
		private Activity mContext;// 上下文容器
		private LayoutInflater inflater;
		private List<DesignCase> material;
		private int resourceId;// 显示列表项的布局文件ID

		public DesignCaseAdapter(Activity context, List<DesignCase> material,
				int resourceId) {
			this.material = material;
			this.mContext = context;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// One row per parsed case.
			return material.size();
		}

		public Object getItem(int position) {
			return material.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		// 创建View方法
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHoder = null;
			ImageView handler_img;
			TextView title_name;
			TextView itemcollection;
			TextView content_sum;
			// The case is read before the recycle check, so recycled and new views both get fresh
			// data.
			DesignCase d = (DesignCase) getItem(position);// 集合中的每一条数据

			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				handler_img = (ImageView) convertView
						.findViewById(R.id.deprofile_img);
				title_name = (TextView) convertView
						.findViewById(R.id.deitemcontent);
				itemcollection = (TextView) convertView
						.findViewById(R.id.itemcollection);
				content_sum = (TextView) convertView
						.findViewById(R.id.deitemtitlename);
				convertView.setTag(new ViewHolder(handler_img, title_name,
						itemcollection, content_sum));
			} else {
				mHoder = (ViewHolder) convertView.getTag();
				handler_img = mHoder.handler_img;
				title_name = mHoder.title_name;
				itemcollection = mHoder.itemcollection;
				content_sum = mHoder.content_sum;
			}
			// This runs on every call: full width, and a height of 63% of the measured width, for
			// example 680 for 1080.
			DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (DynamicView.dynamicWidth(mContext) * 0.63f),
					handler_img);
			// Options are rebuilt for each row. Memory caching is off and disk caching is on for
			// these large images.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadin)
					.showImageOnFail(R.drawable.loadin).cacheInMemory(false)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(d.getPath(), handler_img,
					options);
			title_name.setText(d.getTitle()); //标题
			// For example, click 120 and collect 5 show "120浏览 · 5收藏".
			itemcollection.setText(d.getClick()+"浏览 · "+ d.getCollect()+"收藏");

			// A slash separates house type and style only when both are non-empty. Otherwise they
			// are joined with nothing between them. A null house type or style counts as empty.
			if( !d.getHoursetype().equals("") && !d.getStyleName().equals("")){
				content_sum.setText(d.getDesignerName() + "设计   " + d.getHoursetype() + "/" + d.getStyleName());
			}else{
				// With house type "A" and an empty style this shows "A" alone, with no trailing
				// slash.
				content_sum.setText(d.getDesignerName() + "设计   " + d.getHoursetype() + d.getStyleName());
			}

			return convertView;
		}

		class ViewHolder {
			ImageView handler_img;
			TextView title_name;
			TextView itemcollection;
			TextView content_sum;

			public ViewHolder(ImageView handler_img, TextView title_name,
					TextView itemcollection, TextView content_sum) {
				this.handler_img = handler_img;
				this.title_name = title_name;
				this.itemcollection = itemcollection;
				this.content_sum = content_sum;
			}
		}
	}

	// 设计案例内容
	private class DesignCase {

		/**
		 * Fields are set once in the constructor and only read afterwards.
		 */
		private int id;
		private String title;
		private int click;
		private int collect;
		private String hoursetype;
		private String designerName;
		private String styleName;
		private String typeName;
		private String path;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public int getClick() {
			return click;
		}

		public int getCollect() {
			return collect;
		}

		public String getHoursetype() {
			// Null becomes "" so the slash test in getView can call equals without a null check.
			return hoursetype == null ? "" : hoursetype;
		}

		public String getDesignerName() {
			// Not defaulted, so a null designer name shows as "null" in the row text.
			return designerName;
		}

		public String getStyleName() {
			return styleName == null ? "" : styleName;
		}

		public String getTypeName() {
			return typeName;
		}

		public String getPath() {
			return path;
		}

		/**
		 * Parameters follow the order Bind passes the JSON values.
		 */
		public DesignCase(int id, String title, int click, int collect, String hoursetype,
				String designerName, String styleName, String typeName, String path) {
			this.id = id;
			this.title = title;
			this.click = click;
			this.collect = collect;
			this.hoursetype = hoursetype;
			this.designerName = designerName;
			this.styleName = styleName;
			this.typeName = typeName;
			this.path = path;
		}
	}

	/** 数据点击监听 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// The row is read from the adapter shown, since getData replaces setStrat before the reply.
		DesignCase dc = (DesignCase) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(DesignCaseActivity.this, CaseDetailsActivity.class);
		// Only the case id is passed; the details screen loads the rest itself.
		bundle.putInt("id", dc.getId());
		intent.putExtra("data", bundle);
		DesignCaseActivity.this.startActivity(intent);
	}
}
