package com.mobile.cloudcubic.widget.view;

import android.graphics.drawable.GradientDrawable;

/**
 * Solid background of the given colour with corners rounded by the given radius in pixels.
 */
public class CircularBeadDrawable extends GradientDrawable {

    public CircularBeadDrawable(int color, int radius) {
        setColor(color);
        setCornerRadius(radius);
    }

    /** Changes the fill colour. */
    public void setRoundBg(int color) {
        setColor(color);
    }
}
