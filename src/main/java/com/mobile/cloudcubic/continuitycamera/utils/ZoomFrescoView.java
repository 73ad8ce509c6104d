/*
 * Fresco image view that scales with a pinch. Each scale step multiplies the current scale by the
 * gesture's factor, clamps the result to 1..4, and applies it to both X and Y around the fingers'
 * midpoint.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双指缩放的 Fresco 图片（连拍的大图预览）：缩放在 1 到 4 倍之间，以双指中点为中心。
 */
public class ZoomFrescoView extends SimpleDraweeView {
    private ScaleGestureDetector scaleDetector;

    public ZoomFrescoView(Context context) {
        super(context);
        init(context);
    }

    public ZoomFrescoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleX serves as the current scale because X and Y are only ever set
                // together; 3.5 times a factor of 1.5 gives 5.25, which is clamped to 4.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every event is consumed and super.onTouchEvent is never called, so the detector sees
        // whole gestures but the view's own click handling gets nothing.
        return true;
    }
}
