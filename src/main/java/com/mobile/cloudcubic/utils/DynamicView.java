/*
 * Resizes and repositions Android views from code. Two methods read the display's pixel width and
 * height from an activity's window manager, and the rest write a width and height, margins or
 * padding onto a given view. Sizes fed to the resize methods can be taken from the screen width;
 * for example, half of a 1080-pixel width gives 540 for an image. The resize methods edit the
 * params the view already has, so the view must sit in a parent of the matching layout type. Most
 * margin methods build new params instead, which drops the view's earlier width, height and layout
 * rules.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * All members are static and take pixel values. Overloads with identical bodies differ only in the
 * declared view type, which is chosen at compile time: passing a Button picks the Button version,
 * and passing a plain View picks the View version, with the same effect.
 */
public class DynamicView {
    /**
     * 通过获取屏幕的宽度从而进行图片适配屏幕
     *
     * @param activity 上下文环境
     * @return 返回屏幕的宽度
     */
    public static int dynamicWidth(Activity activity) {
        // A new DisplayMetrics is filled on each call, so the result follows the current rotation.
        // A 1080x1920 screen gives 1080 here in portrait but 1920 after turning to landscape.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 通过获取屏幕的高度从而进行图片适配屏幕
     *
     * @param activity 上下文环境
     * @return 返回屏幕的高度
     */
    public static int dynamicHeight(Activity activity) {
        // Same read as dynamicWidth, taking the other field; the example screen gives 1920 in
        // portrait and 1080 in landscape.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * The cast assumes the view's parent is a RelativeLayout. Under any other parent the params
     * are of another class and the cast throws ClassCastException. A view with no params yet
     * returns null here and fails on the next line.
     */
    public static void dynamicSizeRela(int w, int h, TextView text) {
        RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
        // w and h are pixels, or the constants MATCH_PARENT (-1) or WRAP_CONTENT (-2). Only these
        // two fields change, so the existing rules and margins on the params stay as they were.
        linParams.width = w;
        linParams.height = h;
        // Setting the params back on the view is what asks for a new layout pass; changing the
        // fields alone would not re-measure it.
        text.setLayoutParams(linParams);
    }

    /**
     * Same steps as the TextView version; the Button must sit directly in a RelativeLayout.
     */
    public static void dynamicSizeRela(int w, int h, Button btn) {
        RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        btn.setLayoutParams(linParams);
    }

    public static void dynamicSizeRela(int w, int h, LinearLayout lin) {
        RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) lin.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        lin.setLayoutParams(linParams);
    }

    public static void dynamicSizeRela(int w, int h, RelativeLayout lin) {
        RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) lin.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        lin.setLayoutParams(linParams);
    }

    public static void dynamicSizeRela(int w, int h, ImageView img) {
        RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        img.setLayoutParams(linParams);
    }

    /**
     * Catch-all for view types without their own overload; the same RelativeLayout parent is
     * required.
     */
    public static void dynamicSizeRela(int w, int h, View view) {
        RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        view.setLayoutParams(linParams);
    }

    /**
     * Needs a FrameLayout parent, for the same cast reason as the RelativeLayout versions; gravity
     * already set on the params is kept.
     */
    public static void dynamicSizeFram(int w, int h, ImageView img) {
        FrameLayout.LayoutParams linParams = (FrameLayout.LayoutParams) img.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        img.setLayoutParams(linParams);
    }

    /**
     * Needs a LinearLayout parent. The params' weight is kept, and a nonzero weight can still
     * change the final size along the layout's orientation.
     */
    public static void dynamicSizeLinear(int w, int h, ImageView img) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        img.setLayoutParams(linParams);
    }

    public static void dynamicSizeLinear(int w, int h, FrameLayout view) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        view.setLayoutParams(linParams);
    }

    public static void dynamicSizeLinear(int w, int h, TextView text) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) text.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        text.setLayoutParams(linParams);
    }

    public static void dynamicSizeLinear(int w, int h, Button btn) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        btn.setLayoutParams(linParams);
    }

    public static void dynamicSizeLinear(int w, int h, LinearLayout view) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        view.setLayoutParams(linParams);
    }

    public static void dynamicSizeLinear(int w, int h, RelativeLayout view) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        view.setLayoutParams(linParams);
    }

    public static void dynamicSizeLinear(int w, int h, View view) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linParams.width = w;
        linParams.height = h;
        view.setLayoutParams(linParams);
    }

    public static void dynamicMarginRela(int left, int top, int right, int bottom, TextView text) {
        // Brand-new WRAP_CONTENT params replace the old ones, so an earlier size and any
        // RelativeLayout rules such as alignment are lost. To use both margins and size, call the
        // margin method first and then dynamicSizeRela, which edits these new params.
        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels in left, top, right, bottom order.
        linParams.setMargins(left, top, right, bottom);
        text.setLayoutParams(linParams);
    }

    public static void dynamicMarginRela(int left, int top, int right, int bottom, Button btn) {
        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        btn.setLayoutParams(linParams);
    }

    public static void dynamicMarginRela(int left, int top, int right, int bottom, LinearLayout view) {
        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(linParams);
    }

    public static void dynamicMarginRela(int left, int top, int right, int bottom, RelativeLayout view) {
        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(linParams);
    }

    public static void dynamicMarginRela(int left, int top, int right, int bottom, ImageView img) {
        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        img.setLayoutParams(linParams);
    }

    /**
     * The LinearLayout versions also start from new params, so weight and gravity set earlier are
     * reset to their defaults along with the size.
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, View view) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(linParams);
    }

    public static void dynamicMarginLinear(int left, int top, int right, int bottom, TextView text) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        text.setLayoutParams(linParams);
    }
    /**
     * Unlike dynamicMarginLinear, this reuses the view's existing LinearLayout params, so width,
     * height and weight survive and only the margins change. It needs a LinearLayout parent and
     * params that are not null.
     */
    public static void dynamicGetMarginLinear(int left, int top, int right, int bottom, TextView text) {
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams)text.getLayoutParams();
        linParams.setMargins(left, top, right, bottom);
        text.setLayoutParams(linParams);
    }
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, Button btn) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        btn.setLayoutParams(linParams);
    }

    public static void dynamicMarginLinear(int left, int top, int right, int bottom, LinearLayout view) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(linParams);
    }

    public static void dynamicMarginLinear(int left, int top, int right, int bottom, RelativeLayout view) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(linParams);
    }

    public static void dynamicMarginLinear(int left, int top, int right, int bottom, ImageView img) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(left, top, right, bottom);
        img.setLayoutParams(linParams);
    }

    /**
     * Padding is in pixels and replaces all four sides at once. Unlike the margin and size
     * methods, it does not depend on the parent's layout type.
     */
    public static void dynamicPadding(int left, int top, int right, int bottom, TextView text) {
        text.setPadding(left, top, right, bottom);
    }

    public static void dynamicPadding(int left, int top, int right, int bottom, Button btn) {
        btn.setPadding(left, top, right, bottom);
    }

    public static void dynamicPadding(int left, int top, int right, int bottom, LinearLayout view) {
        view.setPadding(left, top, right, bottom);
    }

    public static void dynamicPadding(int left, int top, int right, int bottom, RelativeLayout view) {
        view.setPadding(left, top, right, bottom);
    }
}
