/*
 * Shows a short toast from either a string resource id or literal text, so each monitoring screen
 * needs only one call with a context and the message.
 */
package com.mobile.cloudcubic.home.coordination.camera.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the monitoring screens.
 */
public class T {
    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
