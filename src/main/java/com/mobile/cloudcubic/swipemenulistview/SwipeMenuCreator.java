package com.mobile.cloudcubic.swipemenulistview;

/**
 * Fills the menu that a SwipeMenuListView row shows when it is swiped left.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
