/*
 * Keeps the list, the selected index and the pixel offset of a drag in progress; onDraw lays the
 * rows out from these and onTouchEvent changes them. Each time a drag pushes the offset past half
 * a row, the selection steps by one and the offset drops by one row height. On release the offset
 * snaps to zero without animation. indexAt wraps indices only in cyclic mode; otherwise rows
 * outside the list are skipped.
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

/**
 * Picker wheel: shows itemNumber rows of text with the chosen one in the middle; dragging turns
 * it (round and round when cyclic). The listener hears selecting while it turns and endSelect
 * when it comes to rest or setDefault picks a row.
 */
public class WheelView extends View {
    /**
     * Never null, because setData substitutes an empty list. The caller's list is kept by
     * reference, so later changes to it show on the next draw.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Stays 0 even when the list is empty. Each path that calls mData.get checks bounds or
     * emptiness first.
     */
    private int mSelected;
    private int mItemNumber = 5;
    private boolean mCyclic;
    /**
     * Pixels the rows are shifted from rest; positive when dragged downward.
     */
    private float mOffset;
    private float mLastY;
    private OnSelectListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        // Selection goes back to the first row without notifying the listener.
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public void refreshData(ArrayList<String> data) {
        setData(data);
    }

    public void setDefault(int index) {
        // Out-of-range indices are ignored, and with an empty list every index is.
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        mOffset = 0;
        invalidate();
        if (mListener != null) {
            // The listener hears endSelect straight away, so a listener set before setDefault
            // learns the initial row.
            mListener.endSelect(mSelected, mData.get(mSelected));
        }
    }

    public void setCyclic(boolean cyclic) {
        // No redraw here; the change shows on the next draw or drag.
        mCyclic = cyclic;
    }

    public void setItemNumber(int itemNumber) {
        mItemNumber = itemNumber;
        requestLayout();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        // Each row is 40 dp. For example, density 3.0 gives 120 px.
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for mItemNumber rows, and resolveSize lets the parent cap that. With 5 rows at
        // density 2.0 that is 400 px. The width is taken from the spec's size whatever its mode.
        int height = (int) (itemHeight() * mItemNumber);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int indexAt(int index) {
        int size = mData.size();
        if (mCyclic && size > 0) {
            // The double modulo keeps negative indices in range. With size 5, index -1 gives (-1 %
            // 5) = -1, then (-1 + 5) % 5 = 4, the last row.
            return ((index % size) + size) % size;
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        // One extra row is drawn above and below the visible ones, so rows sliding in during a
        // drag are painted. With 5 rows, i runs from -3 to 3.
        for (int i = -mItemNumber / 2 - 1; i <= mItemNumber / 2 + 1; i++) {
            int index = indexAt(mSelected + i);
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * h + mOffset;
            boolean current = i == 0;
            mPaint.setColor(current ? Color.BLACK : Color.GRAY);
            mPaint.setTextSize((current ? 18 : 15) * getResources().getDisplayMetrics().scaledDensity);
            // drawText places text by baseline, so shifting by half of (descent + ascent) centres
            // the glyphs on y.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        // These two lines frame the middle row, one row height tall around the centre.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an empty list, touches are consumed and ignored, which keeps mData.get below from
        // running on an empty list.
        if (mData.isEmpty()) {
            return true;
        }
        float h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent, such as a scrolling container, from taking over the vertical
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down past half a row selects the previous item. For example, with h =
                // 100, an offset of 130 becomes 30. When not cyclic, the loop stops at index 0 and
                // the offset keeps growing until release.
                while (mOffset > h / 2 && (mCyclic || mSelected > 0)) {
                    mOffset -= h;
                    mSelected = indexAt(mSelected - 1);
                    if (mListener != null) {
                        mListener.selecting(mSelected, mData.get(mSelected));
                    }
                }
                // The mirror case: dragging up past half a row selects the next item, and when not
                // cyclic it stops at the last one.
                while (mOffset < -h / 2 && (mCyclic || mSelected < mData.size() - 1)) {
                    mOffset += h;
                    mSelected = indexAt(mSelected + 1);
                    if (mListener != null) {
                        mListener.selecting(mSelected, mData.get(mSelected));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.endSelect(mSelected, mData.get(mSelected));
                }
                break;
        }
        return true;
    }
}
