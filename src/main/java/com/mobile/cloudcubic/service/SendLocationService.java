package com.mobile.cloudcubic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台定时定位，并把位置上传为用户轨迹
 */
public class SendLocationService extends Service implements AMapLocationListener, HttpManagerIn {
	private AMapLocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setInterval(60000);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLocationClient.startLocation();
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			Map<String, String> postBody = new HashMap<String, String>();
			postBody.put("longitude", "" + aMapLocation.getLongitude());
			postBody.put("latitude", "" + aMapLocation.getLatitude());
			postBody.put("address", aMapLocation.getAddress());
			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", 732,
					postBody, this);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
	}

	@Override
	public void onFailure(Object error, int requestCode) {
	}

	@Override
	public void onDestroy() {
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
