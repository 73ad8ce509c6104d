/*
 * Reserves space under every list item and paints the divider drawable into it. getItemOffsets and
 * onDraw derive the same height, so changing one without the other makes the divider overlap items
 * or leave gaps.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间画一条分割线 (drawable)
 */
public class RecyclerDrawableDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public RecyclerDrawableDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A drawable with no intrinsic height, for example a ColorDrawable which reports -1, still
        // gets a 1 px strip.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, and the last child gets one too.
            int top = child.getBottom() + params.bottomMargin;
            int height = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
