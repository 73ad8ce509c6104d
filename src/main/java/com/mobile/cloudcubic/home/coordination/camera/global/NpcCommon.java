package com.mobile.cloudcubic.home.coordination.camera.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State shared by the monitoring screens: the logged-in camera account number ("0517401" when
 * none) and the network check.
 */
public class NpcCommon {
    public static String mThreeNum = "0517401";

    /**
     * Whether the phone has a connected network.
     */
    public static boolean verifyNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
