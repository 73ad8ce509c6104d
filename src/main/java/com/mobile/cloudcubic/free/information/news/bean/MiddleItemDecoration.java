/*
 * Spaces RecyclerView items horizontally: the first item gets the whole gap on its right, the last
 * gets it on its left, and the rest get half on each side, so neighbours end up one gap apart.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MiddleItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int middle;

    public MiddleItemDecoration(Context context, int middle) {
        this.context = context;
        // An odd gap is rounded up to even so it halves exactly; e.g. 5 becomes 6, giving 3 dp per
        // side.
        if (middle % 2 != 0) {
            this.middle = middle + 1;
        } else {
            this.middle = middle;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getAdapter().getItemCount();
        int pos = parent.getChildAdapterPosition(view);
        //第0项只留右边距，最后一项只留左边距，其余项两边各留一半
        if (pos == 0) {
            outRect.set(dpToPx(0), dpToPx(0), dpToPx(middle), dpToPx(0));
        } else if (pos == position - 1) {
            outRect.set(dpToPx(middle), dpToPx(0), dpToPx(0), dpToPx(0));
        } else {
            outRect.set(dpToPx(middle / 2), dpToPx(0), dpToPx(middle / 2), dpToPx(0));
        }
    }

    public int dpToPx(int dp) {
        context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
