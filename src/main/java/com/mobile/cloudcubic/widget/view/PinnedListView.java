/*
 * After the list draws its rows, finds the nearest title row (view type 0) at or above the first
 * visible position, and draws that row's view again at the top, over the rows. The adapter
 * supplies the pinned view, and it is kept across frames until the section changes. The next title
 * row visible on screen pushes the pinned copy upward by the amount they overlap.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of sections whose title rows (item view type 0) stay pinned at the top while their
 * section scrolls; the next title pushes the pinned one up.
 */
public class PinnedListView extends ListView {
    private View mPinnedView;
    /**
     * -1 means no title row has been pinned yet.
     */
    private int mPinnedPosition = -1;

    public PinnedListView(Context context) {
        super(context);
    }

    public PinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int section = first;
        // Walks back from the first visible row to its section's title. Rows before the first
        // title leave section at -1.
        while (section >= 0 && adapter.getItemViewType(section) != 0) {
            section--;
        }
        // Nothing is pinned when no title lies above, or when the first visible row is itself a
        // title whose top is still on screen.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // Because the convert view is null whenever the section differs, each section change
            // builds a fresh title view.
            mPinnedView = adapter.getView(section, section == mPinnedPosition ? mPinnedView : null, this);
            mPinnedPosition = section;
        }
        // The width is fixed to the list's inner width, and the height is left to the view.
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (first + i < adapter.getCount() && adapter.getItemViewType(first + i) == 0) {
                // Only the first title below the top row counts. With a 60px header and that
                // title's top at 40, the offset is -20, so the header is drawn 20px higher; a top
                // of 60 or more gives 0.
                offset = Math.min(0, getChildAt(i).getTop() - mPinnedView.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }
}
