/*
 * Draws a walking route on an AMap 2D map by extending the library's WalkRouteOverlay. Its line
 * style hooks return the public color and lineWidth fields, so setViewStyle should be called
 * before the route is drawn. Until then both fields stay at Java's zero defaults. Start and end
 * markers are built from app drawables through AMapUtil.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.mobile.cloudcubic.R;

public class WalkRouteMarkes extends WalkRouteOverlay {
	public int color;
	public float lineWidth;
	private Activity mContext;
	public WalkRouteMarkes(Context context, AMap amap, WalkPath walkPath,
			LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
		super(context, amap, walkPath, latLonPoint, latLonPoint2);
		// The cast requires an Activity, and any other Context throws ClassCastException here.
		mContext = (Activity)context;
	}
	public void setViewStyle(int color,float lineWidth){
		this.color = color;
		this.lineWidth = lineWidth;

	}
	@Override
	protected float getBuslineWidth() {

		return this.lineWidth;
	}
	@Override
	protected int getWalkColor() {
		return this.color;
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
		// The end marker uses the company-address icon converted by convertResToBmMarke. The start
		// marker below uses convertResToBm with the location icon.
		return bitmapDescriptorFactory.fromBitmap(AMapUtil.convertResToBmMarke(mContext, R.drawable.icon_companyaddress_sel));
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
		return bitmapDescriptorFactory.fromBitmap(AMapUtil.convertResToBm(mContext, R.drawable.icon_locationaddress_nor));
	}
}
