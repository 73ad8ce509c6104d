/*
 * Shows one location on an AMap 2D map by reverse-geocoding a latitude/longitude pair. When the
 * "data" bundle has num 3, the pair comes from the sign-in detail service; otherwise it comes from
 * the bundle's longitude and latitude strings. Either path ends in getAddress, whose asynchronous
 * result arrives in onRegeocodeSearched, which moves the camera and the red marker to the queried
 * point. The lifecycle methods forward each callback to the MapView.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;

@SuppressLint("HandlerLeak")
public class GeocoderActivity extends BaseActivity implements OnGeocodeSearchListener,OnClickListener {
	
	/**
	 * signId is only read when num is 3.
	 */
	private String signId,addressId;
	private int num;
	private String longitude, latitude;
	private MapView mapView;
	private AMap aMap;
	/**
	 * The point last sent for reverse geocoding. onRegeocodeSearched places the marker at this
	 * point, not at a coordinate taken from the result.
	 */
	private LatLonPoint latLonPoint;
	private Marker geoMarker, regeoMarker;
	private GeocodeSearch geocoderSearch;//获取地理编码和逆地理编码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle=getIntent().getBundleExtra("data");
		num=bundle.getInt("num");
		addressId=bundle.getString("addressId");
		mapView=(MapView) findViewById(R.id.map);
		// The MapView gets its own onCreate with the saved state before init calls getMap.
		mapView.onCreate(savedInstanceState);
		init();
		setLoadingDiaLog(true);
		setLoadingContent("获取地址中");
		// num 3 means the coordinates are fetched from the server by sign-in id, and onSuccess
		// handles the reply.
		if(num==3){
			signId=bundle.getString("signid");
			_Volley().volleyRequest_GET("/mobileHandle/myproject/mysignindetail.ashx?projectId=&singinId="+signId, 357, this);
		}else{
			longitude=bundle.getString("longitude");
			latitude=bundle.getString("latitude");
			if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
				// LatLonPoint takes latitude first, then longitude. Double.valueOf throws
				// NumberFormatException for non-numeric text; an empty string skips the lookup
				// entirely.
				latLonPoint=new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
				getAddress(latLonPoint);
			}
		}
		
	}
	private void init(){
		// Markers are added only when the map is first obtained, so a repeated init does not stack
		// markers. The search client is recreated on every call.
		if(aMap==null){
			aMap=mapView.getMap();
			geoMarker=aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
			regeoMarker=aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
		
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}
	
	/**
	 * 备注：请求网络失败
	 */
	@Override
	public void onFailure(Object error, int type) {
		dismissDialog();
		Toast.makeText(this, "获取地址失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 备注：请求网络成功
	 */
	@Override
	public void onSuccess(String reqs, int type) {
		// The type is not checked, since the sign-in detail request is the only one sent here. The
		// coordinates are read from the keys singinlongitude and signinlatitude exactly as
		// written.
		JSONObject modelObj = JSON.parseObject(reqs);
		if (modelObj.getIntValue("status") == 200) {
			JSONObject modelData = JSON.parseObject(modelObj.getString("data"));
			longitude=modelData.getString("singinlongitude");
			latitude=modelData.getString("signinlatitude");
			if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
				latLonPoint=new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
				// Starts reverse geocoding; onRegeocodeSearched dismisses the loading dialog that
				// getAddress shows.
				getAddress(latLonPoint);
			}
		} else {
			DialogBox.alert(this, modelObj.getString("msg"));
		}
	}
	

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_geocoder_activity);
	}

	@Override
	protected void onIntentClick(View view) {
		
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	@Override
	protected String setTitleString() {
		return "位置信息";
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	

	// 显示进度条对话框
	public void showDialog() {
		setLoadingDiaLog(true);
	}

	// 隐藏进度条对话框
	public void dismissDialog() {
		setLoadingDiaLog(false);
	}
	
	

	/**
	 * 地址转换经纬度
	 * @param address
	 */
	public void getLatlon(String address) {
		showDialog();
		// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		GeocodeQuery query = new GeocodeQuery(address, "");
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
		
	}

	/**
	 * 经纬度转换地址
	 * @param latLonPoint
	 */
	public void getAddress(LatLonPoint latLonPoint) {
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		
	}

	/**
	 * 地址转换经纬度回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		// 1000 is the only result code treated as success. Any other code is appended to the error
		// toast, e.g. a code of 27 shows as 地理位置有误27.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used; it is shown at zoom 15 with geoMarker.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()),
						15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				geoMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AMapUtil
						.convertResToBmMarke(this, R.drawable.icon_companyaddress_sel)));
				geoMarker.setDraggable(false);
			} else {
				Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "地理位置有误" + rCode, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 经纬度转地址回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Centres at zoom 16 on the queried point. The formatted address is only checked
				// for presence, never displayed.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 16));
				regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				regeoMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AMapUtil
						.convertResToBmMarke(this, R.drawable.icon_companyaddress_sel)));
				regeoMarker.setDraggable(false);
			} else {
				Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "地理位置有误" + rCode, Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.mback_btn:
				// Closes the activity when the view with id mback_btn is clicked, the same effect
				// as onBackClick.
				GeocoderActivity.this.finish();
			break;
		}
	
	}
	
}
