/*
 * Plain data for one tracking log entry, holding the memo and its reply, each with a next tracking
 * date and image paths.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 跟单日志的一条记录
 */
public class DocuLog {
    public int trackingLogId;
    public String avatars;
    public String userName;
    public String memo;
    public String time;
    public String nextTrackingDate;
    public String createTime;
    public String replyMemo;
    public String replyNextTrackingDate;
    public String[] imageRows;
    public String[] replyImageRows;
}
