/*
 * Draws the whole chart in onDraw from the view's current size, so it scales to whatever space it
 * is given. setPercentage clamps the value and asks for a redraw.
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
 * Ring chart: a grey ring with the given share (0 to 1) drawn over it in blue, and the share as
 * a percentage in the middle.
 */
public class AnnulusView extends View {
    private float mPercentage;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public AnnulusView(Context context) {
        super(context);
    }

    public AnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnulusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPercentage(double percentage) {
        // NaN becomes 0 and other values are clamped to 0..1, so 1.3 gives 1 and -0.2 gives 0.
        mPercentage = Double.isNaN(percentage) ? 0 : (float) Math.max(0, Math.min(1, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring width is a tenth of the shorter side. Taking the radius as half that side minus
        // the ring width keeps the whole stroke inside the view. For example, a 200×200 view gives
        // a stroke of 20, a radius of 80 and text size 32.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#2E8FF6"));
        // The sweep starts at the top (-90 degrees) and runs clockwise, so 0.25 draws 90 degrees
        // and shows "25%".
        canvas.drawArc(mRect, -90, 360 * mPercentage, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(radius / 2.5f);
        // Shifting the baseline by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(Math.round(mPercentage * 100) + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
