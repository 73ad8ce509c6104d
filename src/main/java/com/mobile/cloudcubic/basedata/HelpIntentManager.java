/*
 * Maps a screen's class name to its help topic, a module key (base) plus a function code (value),
 * and opens OperatingInstructionsActivity with that pair. getIntentActivityName reports whether a
 * name has a topic, setGoIntent looks one up and opens it, and setIntent opens any pair directly.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 标题栏的帮助：按模块(base)和功能编号(value)打开操作说明
 */
public class HelpIntentManager {
	/**
	 * Each Base constant pairs with the code below it: project with SJLB, base with CLCG.
	 */
	public static final String DeSignListBase = "project";
	public static final String DeSignList = "SJLB";
	public static final String DeSignMeasureListBase = "base";
	public static final String DeSignMeasureList = "CLCG";

	// 页面类名 -> {base, value}
	private static final Map<String, String[]> ACTIVITY_HELP = new HashMap<String, String[]>();

	static {
		// Keys are full class names and must equal the activityName callers pass character for
		// character; moving or renaming a screen class drops its help.
		ACTIVITY_HELP.put("com.mobile.cloudcubic.home.design.DesignPhaseListActivity", new String[] { DeSignListBase, DeSignList });
		ACTIVITY_HELP.put("com.mobile.cloudcubic.home.material.MaterialPurchaseListActivity", new String[] { DeSignMeasureListBase, DeSignMeasureList });
	}

	// 该页面是否有帮助
	public static boolean getIntentActivityName(Activity activity, String activityName) {
		return ACTIVITY_HELP.containsKey(activityName);
	}

	// 打开该页面的帮助
	public static void setGoIntent(Context context, String activityName) {
		String[] help = ACTIVITY_HELP.get(activityName);
		// A name with no entry opens nothing.
		if (help != null) {
			setIntent(context, help[0], help[1]);
		}
	}

	// 打开该功能的操作说明
	public static void setIntent(Context context, String base, String value) {
		context.startActivity(new Intent(context, OperatingInstructionsActivity.class).putExtra("base", base)
				.putExtra("value", value));
	}
}
