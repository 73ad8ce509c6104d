/*
 * Adds horizontal spacing to RecyclerView items: each item gets the given gap on its right, and
 * the first item also gets it on its left, so the gap between neighbours is not doubled.
 */
package com.mobile.cloudcubic.home.scanup;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class Mydecoration extends RecyclerView.ItemDecoration {


    int decoration;
    public Mydecoration( int decoration) {
        this.decoration = decoration;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = decoration;
        }
        outRect.right = decoration;

    }
}
