package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe-menu list that lays out every row at full height, for use inside a scrolling parent.
 */
public class SideslipListViewScroll extends SideslipListView {

    public SideslipListViewScroll(Context context) {
        super(context);
    }

    public SideslipListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideslipListViewScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
