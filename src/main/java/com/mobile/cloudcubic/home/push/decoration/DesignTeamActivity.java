/*
 * Shows one company's design team as a pull-to-refresh list and opens a designer's profile when a
 * row is tapped. onCreate builds the designerList URL from the companyCode in the launch bundle
 * and calls getData, which shows a loading dialog and sends a GET. On success, onSuccess checks
 * the status and passes the raw JSON to Bind, which turns data.rows into DesignTeam records and
 * sets a new DesignTeamAdapter. Pulling down repeats the same request, while pulling up only ends
 * the refresh. The setStrat list is shared: getData replaces it and Bind fills it.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计团队
 */
@SuppressLint("HandlerLeak")
public class DesignTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Pull-to-refresh wrapper around the list; its refresh indicator is ended in onSuccess, in
	 * onFailure and on a pull up.
	 */
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	/**
	 * Records from the latest load; getData swaps in a new empty list and Bind appends to it.
	 */
	private List<DesignTeam> setStrat;
	/**
	 * url is built once in onCreate and reused on each pull-down refresh; companyCode comes from
	 * the launch bundle.
	 */
	private String url,companyCode;
	
	/**
	 * Read-only record for one row of data.rows; only the constructor sets its fields.
	 */
	private class DesignTeam{
		private int id;
		private String name;
		private String nickName;
		private String avatars;
		private String position;
		private String signature;
		private int caseCount;
		private String region;
		
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getNickName() {
			return nickName;
		}
		public String getAvatars() {
			return avatars;
		}
		public String getPosition() {
			return position;
		}
		public String getSignature() {
			// Returns "" for a missing signature so getView can call equals on it without a null
			// check.
			return signature == null ? "" : signature;
		}
		public int getCaseCount() {
			return caseCount;
		}
		public String getRegion() {
			return region;
		}
		
		public DesignTeam(int id, String name, String nickName, String avatars,
				String position, String signature, int caseCount,
				String region) {
			super();
			this.id = id;
			this.name = name;
			this.nickName = nickName;
			this.avatars = avatars;
			this.position = position;
			this.signature = signature;
			this.caseCount = caseCount;
			this.region = region;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); // 加入Activity队列
		// The launching intent must carry a "data" bundle, and its "companyCode" string goes into
		// the request URL.
		companyCode = getIntent().getBundleExtra("data").getString("companyCode");
		
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, DesignTeamActivity.this);
		gencenter_list.setOnItemClickListener(this);
		// For example, companyCode "abc" gives
		// "/mobileHandle/company/company.ashx?action=designerList&companyCode=abc", with the value
		// appended as is.
		url = "/mobileHandle/company/company.ashx?action=designerList&companyCode=" + companyCode;
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull down reruns the full request, so the whole list is reloaded rather than
				// paged.
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging, so a pull up only stops the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}

	// 网络请求数据
	private void getData(String url) {
		// A fresh list is created before the request, not in the callback. If the request fails,
		// the adapter still holds the old list and keeps showing it. onItemClick reads the row
		// from the adapter, so it always matches what is shown.
		setStrat  = new ArrayList<DesignTeam>();
		setLoadingDiaLog(true);
		// 355 comes back as _method in onSuccess and onFailure, neither of which checks it.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	// 数据回调
	@Override
	public void onSuccess(String result, int _method) {
		setLoadingDiaLog(false);
		// The indicator is ended before the status check, so it stops whether the status is 200 or
		// not.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result); // 解释json是否成功
		// 当接口访问成功进行的操作。
        if (json.getIntValue("status") == 200) {  
        	Bind(result);
        } else {
            // 获取data里面的msg提示。
            DialogBox.alert(this, json.getString("msg"));
        }
	}

	// 数据回调
	@Override
	public void onFailure(Object result, int _method) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		return "设计团队";
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	/**
	 * Expects a result shaped like {data:{rows:[...]}}; each non-null row becomes a DesignTeam,
	 * and getIntValue gives 0 when id or caseCount is missing. With no rows, the adapter is set
	 * over an empty list.
	 */
	public void Bind(String result){
		JSONObject json = JSON.parseObject(result);
		JSONObject jsonobject = JSON.parseObject(json.getString("data"));
		JSONArray jons = JSON.parseArray(jsonobject.getString("rows"));
		
		if(jons != null && jons.size() > 0){ // 判断list集合里面是否有数据
			for (int i = 0; i < jons.size(); i++) {
				// Each element is turned back into text and parsed again to get a JSONObject.
				JSONObject jsonobj = JSON.parseObject(jons.get(i).toString());
				if(jsonobj != null){
					int id = jsonobj.getIntValue("id");
					String name = jsonobj.getString("name"); 
					String nickName = jsonobj.getString("nickName"); 
					String avatars = jsonobj.getString("avatars"); 
					String position = jsonobj.getString("position"); 
					String signature = jsonobj.getString("signature"); 
					int caseCount = jsonobj.getIntValue("caseCount"); 
					String region = jsonobj.getString("region"); 
					setStrat.add(new DesignTeam(id, name, nickName, avatars, position, signature, caseCount, region));
				}
			}
		}
		// A new adapter over setStrat is set on every load; onItemClick reads its rows from it.
		gencenter_list.setAdapter(new DesignTeamAdapter(this, setStrat, R.layout.home_push_decoration_designteam_item));
	}
	
	/**
	 * Renders DesignTeam rows from the list it is given, using the ViewHolder pattern.
	 */
	private class DesignTeamAdapter extends BaseAdapter{
		private Activity mContext;
		private LayoutInflater inflater;
		private List<DesignTeam> material;
		private int resourceId;

		public DesignTeamAdapter(Activity context, List<DesignTeam> material, int resourceId) {
			this.material = material;
			mContext = context;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; onItemClick ignores it and reads the item
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DesignTeam team = (DesignTeam) getItem(position);
			ViewHolder holder = null;

			// A row is inflated only when no recycled view is offered; its view lookups are cached
			// in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.handler_img = (CircleImageView) convertView.findViewById(R.id.designname_img);
				holder.designname = (TextView) convertView.findViewById(R.id.designname);
				holder.designposition = (TextView) convertView.findViewById(R.id.designposition);
				holder.designaddress = (TextView) convertView.findViewById(R.id.designaddress);
				holder.casenum = (TextView) convertView.findViewById(R.id.casenum);
				holder.designremaks = (TextView) convertView.findViewById(R.id.designremaks);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The avatar URL goes to the shared image loader, with the launcher icon as the
			// fallback drawable.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(team.getAvatars(), holder.handler_img, R.drawable.ic_launcher);
			holder.designname.setText(team.getName());
			holder.designposition.setText("职位："+team.getPosition());
			holder.designaddress.setText("地区："+team.getRegion());
			// caseCount is shown as a bare number, so 12 becomes "12".
			holder.casenum.setText(team.getCaseCount()+"");
			// Entity-escaped HTML in the signature is turned back into tags before rendering.
			// Removing "amp;" leaves "&lt;" from "&amp;lt;", which the first replace then handles.
			holder.designremaks.setText(Html.fromHtml(Utils.isContentNull(team.getSignature()).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
			// Visibility is set in both branches because rows are recycled, and a row hidden
			// earlier must be shown again. A null signature is treated as empty.
			if(team.getSignature().equals("")){
				holder.designremaks.setVisibility(View.GONE);
			}else{
				holder.designremaks.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			CircleImageView handler_img;
			TextView designname;
			TextView designposition;
			TextView designaddress;
			TextView casenum;
			TextView designremaks;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// The row is read from the adapter currently shown, which the list has no header rows
		// to offset.
		DesignTeam team = (DesignTeam) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The profile screen reads the designer id as the int "id" inside the "data" bundle.
		intent.setClass(DesignTeamActivity.this, DesignerInformationActivity.class);
		bundle.putInt("id", team.getId());
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

}
