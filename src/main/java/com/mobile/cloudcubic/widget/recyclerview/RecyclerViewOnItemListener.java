package com.mobile.cloudcubic.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Hears a tap on a row of a nested grid: the grid it came from and the row's position in it.
 */
public interface RecyclerViewOnItemListener {
    void onItemClick(RecyclerView parent, int position);
}
