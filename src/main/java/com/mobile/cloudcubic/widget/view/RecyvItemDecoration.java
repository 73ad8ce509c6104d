/*
 * Adds horizontal spacing around each RecyclerView item, converting the dp arguments to pixels on
 * every layout pass, while top and bottom offsets stay zero. The first item gets left before it
 * and middle after it, the last gets middle before it and right after it, and every other item
 * gets middle on both sides, so two neighbours end up 2 × middle apart.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class RecyvItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int middle;
    private Context context;

    public RecyvItemDecoration(Context context, int left, int right,int middle) {
        this.context = context;
        this.left = left;
        this.right = right;
        this.middle=middle;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getAdapter().getItemCount();// 得到RecyclerView的所有item的数量
        int size1 = parent.getChildAdapterPosition(view);

        // With a single item, position 0 is also the last one, but this branch is checked first,
        // so that item's right offset is middle rather than right.
        if (size1 == 0) {// 第一个item，左边偏移left
            outRect.set(dpToPx(left), dpToPx(0), dpToPx(middle), dpToPx(0));
        } else if (size1 == pos-1) {// 最后一个item，右边偏移right
            outRect.set(dpToPx(middle), dpToPx(0), dpToPx(right), dpToPx(0));
        } else {
            outRect.set(dpToPx(middle), dpToPx(0), dpToPx(middle), dpToPx(0));
        }
    }


    /**
     * dp转px
     *
     * @param dp dp值
     * @return int 转化后的px值
     */
    public int dpToPx(int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8 px. The density comes from the system display metrics.
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }
}
