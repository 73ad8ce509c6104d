/*
 * Builds a new map on each call holding the installed app's version code and name, plus a text
 * giving the device brand and model. The constants at the top are plain names and a request code
 * with no logic attached.
 */
package com.mobile.cloudcubic.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.mobile.cloudcubic.MyApp;

import java.util.HashMap;
import java.util.Map;

/**
 *(自定义类-工具)
 *
 */
public class ParameUtils {
    public final static String Photo_callback = "Photo_callback";
    public final static String File_callback = "File_callback";
    public static final int CAMERA_REQUEST_CODE = 695;
    public static Map<String, String> getParame() {
        Map<String, String> parame = new HashMap<>();
        try {
            // If the package lookup throws, the trace is printed and neither version key is added,
            // but "PhoneCilent" is still put, so the map can come back with a single entry.
            parame.put("versionCode", MyApp.getContextObject().getPackageManager().
                    getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode + "");
            parame.put("versionName", MyApp.getContextObject().getPackageManager().
                    getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        parame.put("PhoneCilent", "Android："+"System:"+Build.BRAND+","+"Model:"+Build.MODEL);
        return parame;
    }
}
