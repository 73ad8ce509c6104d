package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Three-tab filter bar of the material screens; the tabs and their styling are
 * ScreenButtonTabView's.
 */
public class GeneralTab extends ScreenButtonTabView {

    public interface onTabCick extends ScreenButtonTabView.onScreenTabCick {
    }

    public GeneralTab(Context context) {
        super(context);
    }

    public GeneralTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
