/*
 * Gates both touch entry points on a single flag. When the flag is false the pager neither takes
 * touches from its children nor handles its own, so finger swipes do nothing.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by finger can be switched off with setSlide(false); setCurrentItem
 * still turns pages.
 */
public class ViewPagerTouch extends ViewPager {
    private boolean mSlide = true;

    public ViewPagerTouch(Context context) {
        super(context);
    }

    public ViewPagerTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when sliding is off the superclass is not called at all for
        // the event.
        return mSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlide && super.onTouchEvent(ev);
    }
}
