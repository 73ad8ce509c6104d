package com.mobile.cloudcubic.home.ipmobile.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.widget.view.LableFlowLayout;

/**
 * Wrapping row layout for the choice boxes of the follow-up and billboard screens; the
 * wrapping is LableFlowLayout's.
 */
public class FlowLayout extends LableFlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
