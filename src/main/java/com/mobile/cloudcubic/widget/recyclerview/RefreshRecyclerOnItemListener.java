package com.mobile.cloudcubic.widget.recyclerview;

/**
 * Hears a tap on a RecycleAdapter row, by position.
 */
public interface RefreshRecyclerOnItemListener {
    void onItemClick(int position);
}
