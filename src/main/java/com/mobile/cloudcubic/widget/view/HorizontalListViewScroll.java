package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tree list at full height inside a sideways scroll view; its width is set to the widest row.
 */
public class HorizontalListViewScroll extends ListViewScroll {

    public HorizontalListViewScroll(Context context) {
        super(context);
    }

    public HorizontalListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListViewScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
