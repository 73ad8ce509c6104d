package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

/**
 * A daily, weekly or monthly report or a task in the work plan lists.
 */
public class ReportsInfo {
    public int id;
    public int type;
    public int status;
    public int ifRead;
    public int readCount;
    public String userName;
    public String headUrl;
    public String title;
    public String content;
    public String completedWork;
    public String createTime;
    public String beginDate;
    public String beginTime;
    public String endTime;
}
