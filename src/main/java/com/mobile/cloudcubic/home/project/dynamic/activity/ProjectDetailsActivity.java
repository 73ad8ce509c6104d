/*
 * Shows a project's details and lets the user dial the owner, open the location map and reset the
 * project's coordinates. A GET with request code 357 runs from `init` and on pull-down.
 * `onSuccess` branches on the request code: 357 fills the views, rebuilds the flat `treeBeans`
 * list from the nested framework JSON (through `getChidArr`), and redraws the related-people
 * strip. 17 is the coordinate-update reply, which triggers a fresh 357 load. The coordinate update
 * starts only after a confirm dialog, takes a single AMap fix and sends longitude and latitude as
 * x and y. `isLostion` limits this to one update request per confirmation. Tapping a tree node
 * resizes the list to fit the deepest level.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SimpleTreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.TreeBean;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.HorizontalListViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener, TreeListViewAdapter.onTreeNodeClickListener {
	private Context context;
	
	private TextView ownerName;
	private TextView ownerTelephone;
	private TextView projectName;
	private TextView projectAddress;
	private TextView addressLocation;
	private TextView locationCoord;
	private TextView payStatus;
	private TextView clientResource;
	private TextView constructionCompany;
	private TextView projectPersonNum;
	private TextView mProjectTotalmoneyTx;
	
	private LinearLayout listLl;
	private LinearLayout mHorizontalView;
	private LinearLayout mFinanceLinear;
	private ListViewScroll mFinanceList;
	
	private HorizontalListViewScroll mListView;
	private PullToRefreshScrollView mScrollView;
	private SimpleTreeListViewAdapter<TreeBean> adapter; 
	
	private ArrayList<FinanceInfo> mFinance;
	private FinanceInfoAdapter mAdapter;
	/**
	 * Read once in `init`; defaults to 0 when the intent has no `projectId`, and is used in every
	 * request URL.
	 */
	private int projectId;
	private double latitude;
	private double longitude;
	/**
	 * Cleared when the user confirms a coordinate update and set on the first fix, so both
	 * location paths send at most one update request until the next confirmation.
	 */
	private boolean isLostion;
	/**
	 * Null until the first successful 357 response, so a tap on the phone field before then dials
	 * with null.
	 */
	private String contactMobile;
	/**
	 * Shared with the tree adapter. It is cleared and refilled on each 357 response. Each bean's
	 * id is its 1-based position in the list, and top-level beans have parent 0.
	 */
	private List<TreeBean> treeBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		context = this;
		mFinance = new ArrayList<FinanceInfo>();
		init();
	}
	
	/**
	 * Appends `chidArr` to `treeBeans` depth-first with parent id `index`. A node takes its id
	 * before its children are added, so every parent comes before its descendants. Example: after
	 * top node A (id 1), children B (with child C) and D give B=2 (parent 1), C=3 (parent 2), D=4
	 * (parent 1).
	 */
	protected void getChidArr(int index, JSONArray chidArr, List<TreeBean> treeBeans) {

	for(int i = 0; i < chidArr.size(); i++){
			
			JSONObject jsonObject = chidArr.getJSONObject(i);
			String realName = jsonObject.getString("realName");
			String avatar = jsonObject.getString("avatar");
			String shenfen = jsonObject.getString("shenfen");
			int chilCount = jsonObject.getIntValue("chilCount");
			PersonBean personBean = new PersonBean();
			personBean.realName = realName;
			personBean.avatar = avatar;
			personBean.shenfen = shenfen;
			personBean.chilCount = chilCount;
			
			// Ids follow the order in which beans are added to treeBeans, starting at 1, so every
			// node gets its own id whatever the number of siblings.
			int id = treeBeans.size() + 1;
			treeBeans.add(new TreeBean(id, index, personBean));

			// `chilRow` is read as a string and parsed again. A null or empty array ends the
			// recursion, so recursion depth equals tree depth.
			JSONArray rows = JSON.parseArray(jsonObject.getString("chilRow"));
			if (rows != null && rows.size() != 0) {
				getChidArr(id, rows, treeBeans);
			}
		}
	}
	
	private void init() {
		mProjectTotalmoneyTx = (TextView) findViewById(R.id.project_totalmoney_tx);
		
		mFinanceLinear = (LinearLayout) findViewById(R.id.finance_linear);
		// The finance block starts hidden, and no code here makes it visible.
		mFinanceLinear.setVisibility(View.GONE);
		mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
		mAdapter = new FinanceInfoAdapter(this, mFinance);
		mFinanceList.setAdapter(mAdapter);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_details);
		mHorizontalView = (LinearLayout) findViewById(R.id.tab_correlation_people);
		
		mListView = (HorizontalListViewScroll) findViewById(R.id.listview_project_details);
		listLl = (LinearLayout) findViewById(R.id.list_ll);
		ownerName = (TextView) findViewById(R.id.owner_name);	//甲方名称
		ownerTelephone = (TextView) findViewById(R.id.owner_telephone);	//甲方电话
		projectName = (TextView) findViewById(R.id.project_name);	//项目名称
		projectAddress = (TextView) findViewById(R.id.project_address);	//地址
		addressLocation = (TextView) findViewById(R.id.address_location);	//项目地址
		addressLocation.setOnClickListener(this);
		locationCoord = (TextView) findViewById(R.id.location_coord);	//定位坐标
		payStatus = (TextView) findViewById(R.id.pay_status);	//支付状态
		clientResource = (TextView) findViewById(R.id.client_resource);	//客户资源
		constructionCompany = (TextView) findViewById(R.id.construction_company);	//施工公司
		projectPersonNum = (TextView) findViewById(R.id.project_person_num);	//成员个数
		ownerTelephone.setOnClickListener(this);
		projectId = getIntent().getIntExtra("projectId", 0); 
		
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		
		
		locationCoord.setOnClickListener(this);
		// Pull-down repeats the same detail request as `init`. Pull-up has nothing to load, so it
		// completes at once.
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				_Volley().volleyRequest_GET( "/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId, 357, ProjectDetailsActivity.this );
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		
		// Must exist before the adapter below, which is built over this same list; `onSuccess`
		// later refills it in place.
		treeBeans = new ArrayList<TreeBean>();	//树形数组数据   
        try {
			
			// The constructor can throw `IllegalAccessException` or `IllegalArgumentException`;
			// both are only logged.
			adapter = new SimpleTreeListViewAdapter<TreeBean>(mListView, context, treeBeans ,0);
			mListView.setAdapter(adapter);
			adapter.setOnTreeNodeClickListener(this);

		} catch (IllegalAccessException e) {	
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
        
        //请求垃圾回收
      	System.gc();
  		// The loading dialog is dismissed in both `onSuccess` and `onFailure`.
  		setLoadingDiaLog(true);
        _Volley().volleyRequest_GET( "/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId, 357, ProjectDetailsActivity.this );
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_project_details_activity);
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "项目详情";
	}

	/**
	 * 设置数据
	 */
	private void setData(List<ProjectPersonBean> projectPersonBeans){
		// 相关人员展示
		int photoWidth = (int) getResources().getDimension(R.dimen.project_correlation_person_width);
		// Each person becomes one fixed-width row appended to `mHorizontalView`. The container is
		// not cleared here, so callers must call `removeAllViews` first, as `onSuccess` does, or
		// rows pile up.
		for (int i = 0; i < projectPersonBeans.size(); i++) {
			View photoRow = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_correlation_people_view, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			photoRow.setLayoutParams(params);
			
			TextView personName = (TextView) photoRow.findViewById(R.id.person_name);
			TextView personPost = (TextView) photoRow.findViewById(R.id.person_post);
			CircleImageView personHead = (CircleImageView) photoRow.findViewById(R.id.person_head);
			// The avatar path is appended to `Utils.host`; `userhead_portrait` is the placeholder
			// image.
			ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + projectPersonBeans.get(i).avatar, personHead, R.drawable.userhead_portrait);
			personName.setText(projectPersonBeans.get(i).realName);
			personPost.setText(projectPersonBeans.get(i).shenfen);
			mHorizontalView.addView(photoRow);
		}
	}
	
	/**
	 * 右侧可横向滑动，固定树形在左侧展示
	 */
	private void setListItemWidth(int maxlevel){
		
		// Level 1 needs no indent, so width = indent × (maxlevel − 1) + screen width. Example:
		// indent 20 px, maxlevel 3, screen 1080 px gives 1120 px.
		maxlevel--;
		ViewGroup.LayoutParams params = listLl.getLayoutParams();
		int indent = (int) getResources().getDimension(R.dimen.spec_indent);	//缩进
		int width = indent * maxlevel + getResources().getDisplayMetrics().widthPixels;
		// The same width goes to the wrapper `listLl` and to the list, so the wider content
		// scrolls horizontally inside the screen-wide container.
		params.width = width;
		listLl.setLayoutParams(params);
		mListView.measure(0, 0);
		ViewGroup.LayoutParams pa2 = mListView.getLayoutParams();
		pa2.width = width;
		mListView.setLayoutParams(pa2);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		case R.id.owner_telephone:	//拨打甲方电话
			DialPhoneConstants.getInstance().setDial(this, contactMobile);
			break;
		case R.id.address_location:
			// The address text is set only when the response had both x and y, so an empty field
			// means there are no coordinates to show on the map.
			if(!TextUtils.isEmpty(addressLocation.getText().toString())){
				startActivity(new Intent(this, InstalledMapActivity.class).putExtra("intentType", 1).putExtra("projectId", projectId));
			}
			break;
		case R.id.location_coord:
			new AlertDialog(this).builder()
					.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
					.setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？")
					.setCancelable(false)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Resetting the guard lets the next fix from `initLocation` send one
							// update request.
							isLostion = false;
							initLocation();
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();

			break;
		}
	}

	@Override
	public void onSuccess(String content, int status) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Both request codes go through this check, so a non-200 reply to either shows only the
		// server message.
		JSONObject json = Utils.jsonIsTrue(content);
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
		} else if (status == 17) {	// 坐标已更新，重新加载详情
			DialogBox.alert(this, json.getString("msg"));
			_Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId, 357, this);
		} else if (status == 357) {
			JSONObject data = json.getJSONObject("data");
			contactMobile = data.getString("contactMobile");
			ownerName.setText(data.getString("clientname"));
			ownerTelephone.setText(contactMobile);
			// The project name is the property, floor and room fields joined with no separator.
			projectName.setText(data.getString("propertyName") + data.getString("floorCode") + data.getString("roomCode"));
			if (!TextUtils.isEmpty(data.getString("x")) && !TextUtils.isEmpty(data.getString("y"))) {
				// x is shown first and y second. When either is empty the old text stays, so a
				// refresh never clears a location that was shown before.
				addressLocation.setText(Utils.df.format(data.getDoubleValue("x")) + "\t" + Utils.df.format(data.getDoubleValue("y")));
			}
			payStatus.setText(data.getString("payType"));
			clientResource.setText(data.getString("clientDescription"));
			constructionCompany.setText(data.getString("companyname"));
			// The count comes from the server field, not from the size of the `projectPerson`
			// array.
			projectPersonNum.setText(data.getIntValue("projectPersonCount") + "人");
			List<ProjectPersonBean> persons = new ArrayList<ProjectPersonBean>();
			JSONArray personArr = JSON.parseArray(data.getString("projectPerson"));
			// The null check in the loop condition covers a missing `projectPerson` field; the
			// list is then simply empty.
			for (int i = 0; personArr != null && i < personArr.size(); i++) {
				ProjectPersonBean person = new ProjectPersonBean();
				person.realName = personArr.getJSONObject(i).getString("realName");
				person.avatar = personArr.getJSONObject(i).getString("avatar");
				person.shenfen = personArr.getJSONObject(i).getString("shenfen");
				persons.add(person);
			}
			treeBeans.clear();	// 组织结构：顶层从1编号，0表示根
			JSONArray framework = JSON.parseArray(data.getString("projectFramework"));
			for (int i = 0; framework != null && i < framework.size(); i++) {
				JSONObject top = framework.getJSONObject(i);
				PersonBean bean = new PersonBean();
				bean.realName = top.getString("realName");
				bean.avatar = top.getString("avatar");
				bean.shenfen = top.getString("shenfen");
				bean.chilCount = top.getIntValue("chilCount");
				// Uses the same position-based numbering as `getChidArr`, so ids stay unique
				// across all top-level entries and their subtrees.
				int id = treeBeans.size() + 1;
				treeBeans.add(new TreeBean(id, 0, bean));
				JSONArray rows = JSON.parseArray(top.getString("chilRow"));
				if (rows != null && rows.size() != 0) getChidArr(id, rows, treeBeans);
			}
			// Clears the strip before `setData` appends new rows, so a refresh does not duplicate
			// people.
			mHorizontalView.removeAllViews();
			try {
				adapter.setData(treeBeans);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			setData(persons);
		}
	}

	@Override
	public void onFailure(Object error, int status) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}
	
	// 声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient;
	/**
	 * Creates a new AMap client on each confirmation. It is set for high accuracy and a single
	 * result, so the listener runs once per call.
	 */
	private void initLocation() {
		// 初始化AMapLocationClient
		mLocationClient = new AMapLocationClient(this);

		// 初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 获取一次定位结果：
		mLocationOption.setOnceLocation(true);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 设置定位回调监听
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation == null) {
					return;
				}
				// In AMap an error code of 0 means the fix succeeded; any other code shows the
				// permission/GPS alert.
				if (amapLocation != null && amapLocation.getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					latitude = amapLocation.getLatitude();	// 获取纬度
					longitude = amapLocation.getLongitude();	// 获取经度
					if (!isLostion) {
						isLostion = true;
						// Longitude is sent as x and latitude as y, matching the order the detail
						// view displays. The reply arrives with code 17, which reloads the
						// details.
						_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" + projectId + "&x=" + longitude +"&y=" + latitude, 17, ProjectDetailsActivity.this);
					}
				} else {
					DialogBox.alert(ProjectDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
				}
			}
		});
		
		mLocationClient.startLocation();
	}
	
	
	/**
	 * 获取当前位置信息 latitude:纬度 longitude 经度
	 */
	private void getLocationInfo() {
		// Gets the `LocationManager` the first time it is needed and reuses it afterwards.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setBearingRequired(false);

		// "network" is kept only if `getBestProvider` throws. Otherwise the best enabled provider
		// for a coarse, low-power, cost-allowed fix is used.
		String providerName = "network";
		try {
			providerName = locationManager.getBestProvider(criteria, true);
		} catch (Exception e) {
		}
		// The last known location is used first, and may already send the update. Updates are then
		// requested every 1000 ms or 2 m, and the listener removes itself on the first update.
		Location location = locationManager.getLastKnownLocation(providerName);
		updateWithNewLocation(location);
		locationManager.requestLocationUpdates(providerName, 1000, 2, mLocationListener);
	}

	private LocationManager locationManager;
	LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Unregistering on the first callback makes this a single-shot fix; `isLostion` still
			// stops a second update request.
			if (locationManager != null) {
				locationManager.removeUpdates(mLocationListener);
			}
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * 获取坐标点
	 */
	private void updateWithNewLocation(Location location) {
		// A null location, for example when no last known fix exists, shows the permission/GPS
		// alert instead of sending anything.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if (!isLostion) {
				isLostion = true;
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" + projectId + "&x=" + longitude +"&y=" + latitude, 17, this);
			}
		} else {
			DialogBox.alert(this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
		}

	}

	@Override
	public void onClick(Node node, int position) {
		// The width is recomputed from the adapter's current maximum level on every node tap, so
		// the horizontal extent follows the tree as nodes are tapped.
		int maxlevel = adapter.getMaxlevel();
		Log.i("TAG", "Maxlevel:" + maxlevel);
		setListItemWidth(maxlevel);
	}

}
