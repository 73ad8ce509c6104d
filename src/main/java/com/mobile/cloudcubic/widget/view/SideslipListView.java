package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List whose rows swipe left to show a menu (see SwipeMenuListView).
 */
public class SideslipListView extends com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView {

    public SideslipListView(Context context) {
        super(context);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideslipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
