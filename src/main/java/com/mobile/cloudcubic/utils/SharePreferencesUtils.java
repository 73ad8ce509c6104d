package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mobile.cloudcubic.MyApp;

import java.util.HashMap;

/**
 * 远程基础数据保存（Cloudcubic_basedata）
 */
public class SharePreferencesUtils {

	private static SharedPreferences getPreferences(Context context) {
		// The application's context: callers may pass an Activity whose context is not attached yet.
		if (MyApp.getContextObject() != null) {
			context = MyApp.getContextObject();
		}
		return context.getSharedPreferences(Config.PERMISSION_BASEDATANAME, Activity.MODE_PRIVATE);
	}

	public static void setBasePreferencesStr(Context context, String key, String value) {
		Editor editor = getPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getBasePreferencesStr(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void setBasePreferencesInteger(Context context, String key, int value) {
		Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getBasePreferencesInteger(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void setBasePreferencesStrGroup(Context context, String[] key, String[] value) {
		Editor editor = getPreferences(context).edit();
		for (int i = 0; i < key.length; i++) {
			editor.putString(key[i], value[i]);
		}
		editor.commit();
	}

	public static HashMap<String, String> getBasePreferencesStrGroup(Context context, String... key) {
		SharedPreferences sharedPreferences = getPreferences(context);
		HashMap<String, String> values = new HashMap<String, String>();
		for (String k : key) {
			values.put(k, sharedPreferences.getString(k, ""));
		}
		return values;
	}
}
