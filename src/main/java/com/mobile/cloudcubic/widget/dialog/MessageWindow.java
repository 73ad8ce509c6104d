package com.mobile.cloudcubic.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window holding a view the caller built, shown with the given animation style.
 * setWindowSize takes the share of the screen's width and height; show places it at an offset.
 */
public class MessageWindow extends PopupWindow {
    private Context mContext;

    public MessageWindow(Context context, View contentView, int animationStyle) {
        super(contentView);
        mContext = context;
        setAnimationStyle(animationStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setWindowSize(float widthRatio, float heightRatio) {
        setWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels * widthRatio));
        setHeight((int) (mContext.getResources().getDisplayMetrics().heightPixels * heightRatio));
    }

    public void show(View parent, int x, int y) {
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}
