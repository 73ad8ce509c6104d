/*
 * Draws 28 index labels evenly down the view's height. A touch's y position is turned into a label
 * index. Only a change of index reports the letter to the listener and shows it in the overlay. A
 * release or cancel clears the choice and hides the overlay. The choose field links touch handling
 * to drawing: each touch event calls invalidate, and onDraw paints the chosen index blue.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Index bar of initials down the side of a people list: touching a letter reports it to the
 * listener and shows it in the overlay text while the finger is down.
 */
public class CopyLetterBar extends View {
    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no label is highlighted. Any other value is an index into LETTERS.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public CopyLetterBar(Context context) {
        super(context);
    }

    public CopyLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal slice of the height. With a height of 560 px, the slice is 20,
        // the text size 16, and label i's baseline sits at 20(i+1) − 4.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(singleHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger's height is mapped onto the labels. For example, y 95 on a height of 560
        // gives 95/560 × 28 = 4.75, which truncates to 4, the label "D".
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (overlay != null) overlay.setVisibility(View.GONE);
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (onLetterChangedListener != null) onLetterChangedListener.onLetterChanged(LETTERS[c]);
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
                overlay.setText(LETTERS[c]);
            }
        }
        invalidate();
        // Returning true keeps the move and up events of the same gesture coming to this view.
        return true;
    }
}
