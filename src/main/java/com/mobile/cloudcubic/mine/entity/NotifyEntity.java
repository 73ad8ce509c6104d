package com.mobile.cloudcubic.mine.entity;

/**
 * A push-notice module: its name, picture, last notice date and whether its notices are off.
 */
public class NotifyEntity {
    public String id;
    public String name;
    public String imgpath;
    public String lastNoticeDate;
    public int isforbidden;
}
