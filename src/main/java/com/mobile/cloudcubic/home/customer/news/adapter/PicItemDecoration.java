/*
 * Adds the same pixel gap on all four sides of each grid item, so neighbouring items end up two
 * gaps apart; for example, space 5 gives 10 px between them.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图片网格的间距 (px)
 */
public class PicItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public PicItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
