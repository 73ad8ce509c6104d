/*
 * Shows projects as markers on an AMap 2D map and lets the user open one or route to it in an
 * external map app. The first good location fix, and each finished camera move while isChange is
 * false, sends a GET carrying x (longitude) and y (latitude). Bind parses the reply rows into
 * mDeco, clears the map and calls addMarkersToMap, which titles each marker with its row index and
 * moves the rows into mCompany. render and onInfoWindowClick find a marker's project by that
 * index, and render also stores the project's coordinates and name for the route intents.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.project.IProjectActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图导航
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams", "HandlerLeak" })
public class InstalledMapActivity extends Activity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
		AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter,
		LocationSource, AMap.OnMapClickListener, AMapLocationListener,AMap.OnCameraChangeListener, HttpManagerIn {

	private MapView mapView;
	private AMap aMap;
	// Set on every good fix; the locate button centers the camera on it. It stays null until the
	// first fix arrives.
	private LatLonPoint mPoint;// 中心点坐标
	// latitude and longitude are the route destination, written by render from the project's y and
	// x and read by both route builders.
	private double latitude;
	private double longitude;
	// mX is the longitude and mY the latitude of the last good fix; comBaiduRoute sends them as
	// the origin in "mY,mX" order. Both are 0.0 before any fix.
	private double mX;
	private double mY;
	// Holds the project name rather than an address; it becomes the destination name in both route
	// URIs.
	private String companyAddress;
	private ImageActi routeMinNavi;
	private ImageActi routeBaiNavi;
	private RelativeLayout navi_rela;
	private TextView navi_view;
	// Gates camera-driven fetches: true while a fetch is pending or a marker is selected, false
	// once markers are redrawn, the map is tapped or a request fails.
	private boolean isChange = false;
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	private Button loint;
	private Button markerButton;//定义一个反回箭头按钮

	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	private Marker markerReset;//当前选中的标记
	// The last good fix, kept so addMarkersToMap can redraw the location dot after aMap.clear().
	private AMapLocation mLocation;

	// mDeco collects the rows of the latest reply; mCompany holds the rows of the markers now
	// drawn, where a marker titled "i" is mCompany.get(i).
	private ArrayList<Installed> mCompany;
	private ArrayList<Installed> mDeco;

	// A value of 1 limits the map query to projectId; any other value queries without it.
	private int intentType;
	private int projectId;
	private String url;
	// False until the first fix after start, or after a locate-button press, has sent a fetch;
	// later fixes only move the dot.
	private boolean isLocation;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the full-screen setup comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_push_decoration_marker_activity);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		// Both lists exist before init registers the map callbacks that fill and read them.
		mDeco = new ArrayList<>();
		mCompany = new ArrayList<>();
		intentType = getIntent().getIntExtra("intentType",0);
		projectId = getIntent().getIntExtra("projectId",0);
		if(intentType == 1){
			url = "/mobileHandle/myproject/projectMap.ashx?action=maplist&projectId="+projectId;
		}else{
			url = "/mobileHandle/myproject/projectMap.ashx?action=maplist";
		}
		init();

		navi_rela = (RelativeLayout) findViewById(R.id.navi_rela);
		navi_view = (TextView) findViewById(R.id.navi_view);
		routeMinNavi = (ImageActi) findViewById(R.id.img_navi_item1);
		routeBaiNavi = (ImageActi) findViewById(R.id.img_navi_item2);
		routeMinNavi.setOnClickListener(this);
		routeBaiNavi.setOnClickListener(this);
		navi_view.setOnClickListener(this);

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		markerButton = (Button) findViewById(R.id.marker_button);
		loint =(Button) findViewById(R.id.position_loc) ;
		loint.setOnClickListener(this);
		markerButton.setOnClickListener(this);

		// getMap and setUpMap run only while aMap is still null, so listeners and styling are set
		// up once.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
			setUpMap();
		}
	}
	// Styles the location dot and makes this activity the handler for every map event it
	// implements; setLocationSource is what leads the map to call activate and start locating.
	private void setUpMap() {
		mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		mUiSettings.setZoomControlsEnabled(false);// 控制放大缩小按钮控件是否显示
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));// 设置小蓝点的图标
		// A transparent fill and a zero-width stroke hide the accuracy circle, leaving only the
		// icon.
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

		myLocationStyle.strokeColor(getResources().getColor(
				R.color.not_background));
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);

		// Starting zoom only; onMapLoaded later moves the camera to a fixed set of bounds.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infowindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnCameraChangeListener(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped and destroyed before the map view is torn down.
		deactivate();
		mapView.onDestroy();
	}

	// 使用默认点标记
	private void addMarkersToMap() {

		// mCompany is emptied here and refilled only after drawing, from the same mDeco rows, so
		// title indexes 0..n-1 match mCompany positions.
		mCompany.clear();
		Installed company;
		for (int i = 0; i < mDeco.size(); i++) {
			company = mDeco.get(i);
			// y is the latitude and x the longitude; a row with x "114.05" and y "22.54" is placed
			// at LatLng(22.54, 114.05), and a missing coordinate becomes 0.
			aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(
							new LatLng(Double.valueOf(isPosition(company.y)),
									Double.valueOf(isPosition(company.x))))
					.title("" + i)
					.icon(BitmapDescriptorFactory
							.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)))
					.snippet("" + i).draggable(false));
		}
		// aMap.clear() 会清掉定位图标，这里用最近一次定位结果重新显示
		if (mLocation != null){
			// Any exception from replaying the fix is ignored, so marker drawing still finishes.
			if (mListener != null) {
				try {
					mListener.onLocationChanged(mLocation);
				} catch (Exception e) {
				}
			}
		}


		for (int i = 0; i < mDeco.size(); i++) {
			mCompany.add(mDeco.get(i));
		}
		// Emptying mDeco readies it for the next reply, and clearing isChange lets the next
		// finished camera move fetch again.
		mDeco.clear();
		isChange = false;
	}

	/**
	 * 坐标为空时返回"0"
	 */
	public static String isPosition(String decoX) {
		// null or "" becomes "0" so callers can pass the result straight to Double.valueOf.
		if (decoX == null || decoX.equals("")) {
			return "0";
		}
		return decoX;
	}

	// Decodes the drawable at half resolution, then center-crops and scales it to a square one
	// tenth of DynamicView.dynamicWidth; if that width is 1080 the icon is 108 by 108.
	private Bitmap convertResToBm(int res) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		opts.inJustDecodeBounds = false;
		Bitmap map = BitmapFactory.decodeResource(getResources(), res, opts);
		Bitmap markerIcon = ThumbnailUtils.extractThumbnail(map,
				(int) (DynamicView.dynamicWidth(this) * 0.1f),
				(int) (DynamicView.dynamicWidth(this) * 0.1f));
		return markerIcon;
	}
	// Same as convertResToBm but 13.5 percent of the width for the selected icon; a width of 1080
	// gives 145 by 145 after int truncation of 145.8.
	private Bitmap convertResToBmMarke(int res) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		opts.inJustDecodeBounds = false;
		Bitmap map = BitmapFactory.decodeResource(getResources(), res, opts);
		Bitmap markerIcon = ThumbnailUtils.extractThumbnail(map,
				(int) (DynamicView.dynamicWidth(this) * 0.135f),
				(int) (DynamicView.dynamicWidth(this) * 0.135f));
		return markerIcon;
	}

	/**
	 * marker点击时切换为选中图标
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Setting isChange stops a camera move that follows this click from fetching and redrawing
		// the markers under the open window; returning false keeps the map's default marker-click
		// handling.
		isChange = true;
		if (marker.getTitle() != null){

			// The previously selected marker goes back to the normal icon before markerReset takes
			// the new one.
			if(markerReset!=null){
				markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
			}
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
			markerReset=marker;
	}
		return false;
	}

	/**
	 * marker从上方落到SHENZHEN9位置的弹跳动画
	 */
	public void jumpPoint(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation(elapsed / 1500f);
				double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		// 设置所有maker显示在View中
		LatLngBounds bounds = new LatLngBounds.Builder().include(
				AmapConstants.SHENZHEN1).include(AmapConstants.SHENZHEN2).include(
				AmapConstants.SHENZHEN3).include(AmapConstants.SHENZHEN4)
				.build();
		// The second argument is padding in pixels around the four fixed points, not a zoom level.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The title is the row index set in addMarkersToMap, parsed back to find the project in
		// mCompany.
		int c = Integer.valueOf(marker.getTitle());
		Installed company = mCompany.get(c);
			Intent intent = new Intent(InstalledMapActivity.this, IProjectActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("title","项目详情");
			mBundle.putInt("id", company.id);
			mBundle.putInt("num", 1);
			intent.putExtra("data",mBundle);
			startActivity(intent);
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// Both adapter methods inflate the same layout and fill it through render; the map prefers
		// getInfoWindow when it returns a view.
		View infoContent = getLayoutInflater().inflate(R.layout.home_push_decoration_installed_markers_window, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.home_push_decoration_installed_markers_window, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		// Besides filling the window, this stores the marker's project as the route destination,
		// so the route buttons use whichever window was rendered last.
		String title = marker.getTitle();
		TextView titleText = ((TextView) view
				.findViewById(R.id.routetitle_tx));
		TextView detailText = ((TextView) view
				.findViewById(R.id.routesipnnt_tx));
		Button btn = (Button) view
				.findViewById(R.id.access_route);
		// 根据分辨率进行布局文件的动态适配
		DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(this) * 0.9f),LayoutParams.WRAP_CONTENT,((LinearLayout) view
				.findViewById(R.id.routemarwindowinfo_size)));
		Installed company = mCompany.get(Integer.valueOf(title));
		titleText.setText(company.projectName);
		detailText.setText("姓名：" + company.clientName + "  电话：" + company.mobile);
		latitude = Double.valueOf(isPosition(company.y));
		longitude = Double.valueOf(isPosition(company.x));
		companyAddress = company.projectName;
		// The route button's clicks reach onClick under access_route, which opens the navigation
		// chooser panel.
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.position_loc:
				ToastUtils.showShortCenterToast(this,"定位成功");
				if (mlocationClient != null) {
					// Clearing isLocation makes the next fix send a fresh fetch around the user's
					// position.
					isLocation = false;
					mlocationClient.startLocation();
				}
				// mPoint stays null until the first good fix; whatever this throws is logged
				// instead of crashing.
				try {
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
							new LatLngBounds.Builder().include(
									AMapUtil.convertToLatLng(mPoint)).build(), 15));
				} catch (Exception e) {
					Log.e("InstalledMapActivity", e.toString());
				}

				break;
			case R.id.marker_button:
				finish();
				break;
			case R.id.access_route:
				navi_rela.setVisibility(View.VISIBLE);
				break;
			// img_navi_item2 launches Baidu Maps and img_navi_item1 launches AMap, each only after
			// the package check passes.
			case R.id.img_navi_item2:
				navi_rela.setVisibility(View.GONE);
				boolean isGaoLine = isAvilible(
						InstalledMapActivity.this, "com.baidu.BaiduMap");
				if (isGaoLine) {
					comBaiduRoute("driving");
				} else {
					DialogBox.alert(InstalledMapActivity.this, "未安装百度地图");
				}
				break;
			case R.id.img_navi_item1:
				navi_rela.setVisibility(View.GONE);

			// This reuses the isGaoLine declared in the previous case, which works because all
			// cases of a switch share one scope.
			isGaoLine = isAvilible(
					InstalledMapActivity.this, "com.autonavi.minimap");
			if (isGaoLine) {
				comMinimapRoute("2");
			} else {
				DialogBox.alert(InstalledMapActivity.this, "未安装高德地图");
			}
				break;
			case R.id.navi_view:
				navi_rela.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 高德地图 路线
	 */
	private void comMinimapRoute(String type) {
		// The start latitude and longitude are left empty, with only a start name; the destination
		// comes from the fields render set. The assembled string is parsed by Intent.getIntent,
		// and a malformed URI is logged.
		StringBuffer stringBuffer1 = new StringBuffer()
				.append("amapuri://").append("route/plan/?")
				.append("sid=" + "BGVIS1").append("&slat=")
				.append("&slon=").append("&sname=" + "我的位置")
				.append("&did=" + "BGVIS2").append("&dlat=" + latitude)
				.append("&dlon=" + longitude).append("&dname=" + companyAddress)
				.append("&dev=1").append("&t=" + type);

		Intent intent_minimap;
		try {
			intent_minimap = Intent.getIntent(stringBuffer1.toString());
			startActivity(intent_minimap); // 启动调用
		} catch (URISyntaxException e) {
			Log.e("intent", e.getMessage());
		}

	}

	/**
	 * 百度地图路线
	 */
	private void comBaiduRoute(String type) {
		// Builds an intent: URI whose origin is the last fix as "latitude,longitude" and whose
		// destination is the render-selected project, ending with the scheme and package parts
		// Intent.getIntent reads.
		StringBuffer stringBuffer = new StringBuffer().append("intent://map/")
				.append("direction?").append("origin=latlng:" + mY + "," + mX)
				.append("|name:" + "我的位置").append("&destination=latlng:" + latitude + "," + longitude)
				.append("|name:" + companyAddress).append("&mode=" + type)
				.append("&referer=" + "Autohome|GasStation#Intent;")
				.append("scheme=bdapp;").append("package=com.baidu.BaiduMap;")
				.append("end");

		Intent intent_baidu;
		try {
			intent_baidu = Intent.getIntent(stringBuffer.toString());
			startActivity(intent_baidu); // 启动调用
		} catch (URISyntaxException e) {
			Log.e("intent", e.getMessage());
		}
	}

	// Collects the names of all installed packages and reports whether any exactly equals
	// packageName.
	public static boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标包名
		return packageNames.contains(packageName);
	}


	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping the map deselects the current marker and re-enables camera fetches.
		isChange = false;
		if (markerReset != null) {
			markerReset.hideInfoWindow();//隐藏infowindow窗口
			markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
		}
	}
	// The map calls this after setLocationSource; the client is created and started only once, and
	// its fixes arrive in onLocationChanged.
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;

		if (mlocationClient == null) {
			// 初始化定位
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位回调监听
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Clearing mListener makes onLocationChanged ignore any fix that arrives after this point.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		// Fixes are used only while the map has a listener attached; error code 0 marks a good
		// fix.
		if (mListener != null && location != null) {
			if (location != null
					&& location.getErrorCode() == 0) {
				mLocation = location;
				mListener.onLocationChanged(location);// 显示系统小蓝点
				mPoint = new LatLonPoint(location.getLatitude(),
						location.getLongitude());
				mX = location.getLongitude();
				mY = location.getLatitude();
				// Only the first good fix fetches, e.g. url + "&x=114.05&y=22.54"; after that,
				// fixes only update the dot and the stored position.
				if(!isLocation){
					isLocation = true;
					HttpCilentManager
							.getInstance()
							.volleyRequest_GET(
									url+"&x=" + location.getLongitude() + "&y=" + location.getLatitude(),
									357, this);
				}
			} else {
				// A failed fix is only logged; the previous position stays in place.
				String errText = "定位失败," + location.getErrorCode() + ": "
						+ location.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The status check happens inside Bind, which also handles a non-200 reply.
		Bind(result);
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Resetting isChange lets the next finished camera move retry the fetch.
		isChange = false;
		Config.setRequestFailure(this, error);
	}



	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Allows only one fetch until addMarkersToMap, onMapClick or a failed request clears
		// isChange, so camera moves caused by redrawing markers do not start a loop.
		if(!isChange){
			isChange = true;
			// Queries around the new camera center rather than the user's position; both kinds of
			// fetch use code 357 and arrive in Bind.
			HttpCilentManager
					.getInstance()
					.volleyRequest_GET(
							url+"&x=" + cameraPosition.target.longitude + "&y=" + cameraPosition.target.latitude,
							357, this);
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	/**
	 * 绑定数据
	 */
	public void Bind(String result) {
		JSONObject object = Utils.jsonIsTrue(result);
		// On a non-200 status the markers already on the map stay, and camera fetching is
		// re-enabled.
		if(object.getIntValue("status") != 200){
			isChange = false;
			Config.setRequestFailure(this,object.getString("msg"));
			return;
		}
		JSONObject data = JSON.parseObject(object.getString("data"));
		// "data" is parsed as an object and its "row" field as an array; a missing "row" leaves
		// mDeco empty.
		JSONArray row = JSON.parseArray(data.getString("row"));
		JSONObject rowObj;
		Installed inst;
		if (row != null && row.size() > 0) {
			for (int i = 0; i < row.size(); i++) {
				// Each element is re-parsed from its string form, and null elements are skipped.
				rowObj = JSON.parseObject(row.get(i).toString());
				if (rowObj != null) {
					inst = new Installed();
					inst.id = rowObj.getIntValue("id");
					inst.projectName = rowObj.getString("projectName");
					inst.clientName = rowObj.getString("clientName");
					inst.isdetail =rowObj.getIntValue("isdetail");
					inst.x = rowObj.getString("x");
					inst.y = rowObj.getString("y");
					inst.mobile = rowObj.getString("PT_mobile");
					mDeco.add(inst);
				}
			}
		}
		// The map is cleared even when no rows came back, so an empty reply leaves no project
		// markers.
		aMap.clear();
		addMarkersToMap();
	}

	/**
	 * 地图上项目的定位信息
	 *
	 */
public class Installed{

	public int id;//ID
	public String projectName;// 项目名称
	public String clientName;// 客户名称
	//1为有权限查看项目信息，0为无权限
	public int isdetail;//是否有项目详情权限
	public String x;// 坐标点
	public String y;// 坐标点
	public String mobile;//电话

	public Installed() {

	}
}
}
