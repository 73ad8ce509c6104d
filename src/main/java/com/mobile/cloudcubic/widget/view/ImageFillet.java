/*
 * Adds no behaviour: each constructor passes its arguments to ImageActi, so the picture is drawn
 * clipped to ImageActi's 5dp rounded rectangle.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Prize picture with rounded corners (ImageActi's).
 */
public class ImageFillet extends ImageActi {

    public ImageFillet(Context context) {
        super(context);
    }

    public ImageFillet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFillet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
