package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text can be turned by a number of degrees about its centre (camera title that
 * follows the phone's orientation).
 */
public class AngleTextView extends TextView {
    private int mDegrees;

    public AngleTextView(Context context) {
        super(context);
    }

    public AngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AngleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
