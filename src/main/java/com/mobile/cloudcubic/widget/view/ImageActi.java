/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws the picture,
 * so nothing is painted outside the rounded corners.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture with rounded corners (head portraits, covers).
 */
public class ImageActi extends ImageView {
    private Path mPath = new Path();
    private RectF mRect = new RectF();

    public ImageActi(Context context) {
        super(context);
    }

    public ImageActi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageActi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 5dp, so a density of 3 gives 15px. The path is rebuilt on every draw so it
        // follows size changes.
        float radius = 5 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip limited to the picture drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
