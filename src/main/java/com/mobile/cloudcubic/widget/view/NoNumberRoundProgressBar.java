/*
 * Draws two arcs on one circle centred in the view: a full translucent white track, and an opaque
 * white arc that starts at the top and runs clockwise over progress / max of the circle. setMax
 * and setProgress clamp their input and use postInvalidate, which may be called from threads other
 * than the UI thread.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring without a number: the share progress/max of the ring is drawn over a grey one.
 */
public class NoNumberRoundProgressBar extends View {
    private int mMax = 100;
    private int mProgress;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public NoNumberRoundProgressBar(Context context) {
        super(context);
    }

    public NoNumberRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNumberRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public synchronized void setMax(int max) {
        // Zero or a negative maximum becomes 1, so the sweep in onDraw never divides by zero.
        mMax = max > 0 ? max : 1;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped against the maximum held at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the radius is half that side minus the
        // stroke. A 120px view gives a stroke of 10 and a radius of 50.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // -90 degrees is the top of the circle. Progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
