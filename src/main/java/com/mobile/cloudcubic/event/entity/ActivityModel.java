/*
 * Adds alternative accessors for the title and the end flag, each forwarding to the matching
 * EventModel method.
 */
package com.mobile.cloudcubic.event.entity;

import com.mobile.cloudcubic.entity.EventModel;

/**
 * 活动详情：即 EventModel，另以活动详情页用的写法读写标题和是否结束。
 */
public class ActivityModel extends EventModel {

    public String gettitle() {
        return getTitle();
    }

    public void settitle(String title) {
        setTitle(title);
    }

    public void setisend(int isend) {
        setisEnd(isend);
    }
}
