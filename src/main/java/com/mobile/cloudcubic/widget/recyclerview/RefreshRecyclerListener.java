package com.mobile.cloudcubic.widget.recyclerview;

/**
 * Hears a RecyclerViewLayout being pulled down (onRefresh) or scrolled to its end (onMore).
 */
public interface RefreshRecyclerListener {
    void onRefresh();

    void onMore();
}
