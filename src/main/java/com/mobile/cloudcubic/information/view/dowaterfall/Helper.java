/*
 * checkConnection is true only when ConnectivityManager reports an active network that is also
 * connected; with no active network, getActiveNetworkInfo returns null, which counts as offline.
 */
package com.mobile.cloudcubic.information.view.dowaterfall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 瀑布流加载用的小工具
 */
public class Helper {

	/** 当前是否有可用的网络连接 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
