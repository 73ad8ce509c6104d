/*
 * Plain ScrollView subclass: each constructor passes its arguments straight to
 * android.widget.ScrollView, so scrolling and layout are the platform's own.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView built in code for the approval screens.
 */
public class MyScrollView extends android.widget.ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
