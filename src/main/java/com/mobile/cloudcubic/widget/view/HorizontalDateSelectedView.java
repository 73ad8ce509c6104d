/*
 * Draws up to five labels from a string list, centred on the chosen index, with the middle label
 * larger and blue. A touch records the finger's start X and the index at that moment. Moves shift
 * the index by one for each fifth of the width dragged. On lift, if the drag did not change the
 * index, the tapped cell is chosen instead. The listener receives no value; callers read the
 * choice through getSelectedString. The offset methods change the choice without calling the
 * listener.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sideways strip of date labels with the chosen one in the middle. Dragging moves the choice and
 * calls GetSelectedString.setValue when the finger lifts; setAnLeftOffset and setAnRightOffset
 * step to the next and the previous label.
 */
public class HorizontalDateSelectedView extends View {
    /**
     * Number of cells across the width, which gives SHOWN / 2 = 2 labels on each side of the
     * middle one.
     */
    private static final int SHOWN = 5;
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mDownX;
    /**
     * Index at finger down. At lift it decides between drag and tap, and whether the listener is
     * called.
     */
    private int mDownSelected;
    private GetSelectedString mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface GetSelectedString {
        void setValue();
    }

    public HorizontalDateSelectedView(Context context) {
        super(context);
    }

    public HorizontalDateSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalDateSelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<String> data, int selected) {
        mData = data;
        // Clamps the index to the list. For an empty list, min(selected, -1) is -1 and max(0, -1)
        // gives 0.
        mSelected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    public String getSelectedString() {
        // An empty list yields "" rather than calling get(0).
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public void setGetValueLisner(GetSelectedString listener) {
        mListener = listener;
    }

    /** Moves the strip left: the next label is chosen. */
    public void setAnLeftOffset() {
        // Stops at the last label and does not call the listener.
        if (mSelected < mData.size() - 1) {
            mSelected++;
            invalidate();
        }
    }

    /** Moves the strip right: the previous label is chosen. */
    public void setAnRightOffset() {
        if (mSelected > 0) {
            mSelected--;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40dp of height, which resolveSize limits to what the parent allows. The width
        // is always the full offered size.
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 500, cell is 100 and the labels are centred at 50, 150, 250, 350 and
        // 450.
        float cell = getWidth() / (float) SHOWN;
        float density = getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = -SHOWN / 2; i <= SHOWN / 2; i++) {
            int index = mSelected + i;
            // Near either end of the list, the cells with no label stay blank.
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.parseColor("#14A4F4") : Color.GRAY);
            mPaint.setTextSize((i == 0 ? 15 : 12) * density);
            float cx = getWidth() / 2f + i * cell;
            // Subtracting half of descent + ascent puts the text's visual middle on the view's
            // vertical centre.
            canvas.drawText(mData.get(index), cx, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return true;
        }
        float cell = getWidth() / (float) SHOWN;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownSelected = mSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left gives a positive count, which moves to later labels. With cell
                // 100, a drag from 300 to 140 is 1.6 cells, which rounds to 2.
                int moved = Math.round((mDownX - event.getX()) / cell);
                mSelected = Math.max(0, Math.min(mData.size() - 1, mDownSelected + moved));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mSelected == mDownSelected) {
                    // Cell index minus 2 gives the offset from the middle. With cell 100, a tap at
                    // x = 420 is cell 4, so the choice moves by +2, clamped to the list.
                    int tapped = mSelected + (int) Math.floor(event.getX() / cell) - SHOWN / 2;
                    mSelected = Math.max(0, Math.min(mData.size() - 1, tapped));
                    invalidate();
                }
                // The listener is called only when the lift leaves a different index than at
                // finger down.
                if (mSelected != mDownSelected && mListener != null) {
                    mListener.setValue();
                }
                break;
        }
        return true;
    }
}
