/*
 * Adds no behaviour of its own; each constructor passes its arguments to CircleImageView, which
 * does all measuring and drawing.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head portrait of a report's author (CircleImageView's).
 */
public class ImageHeadView extends CircleImageView {

    public ImageHeadView(Context context) {
        super(context);
    }

    public ImageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
