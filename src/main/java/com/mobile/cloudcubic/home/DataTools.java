/*
 * Converts a dip value to pixels by passing it straight to Utils.dip2px.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;

import com.mobile.cloudcubic.utils.Utils;

/**
 * 尺寸换算；与 Utils.dip2px 相同
 */
public class DataTools {

    public static int dip2px(Context context, float dipValue) {
        return Utils.dip2px(context, dipValue);
    }
}
