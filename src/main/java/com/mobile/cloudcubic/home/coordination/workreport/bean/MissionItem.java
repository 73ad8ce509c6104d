package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A task linked to a report.
 */
public class MissionItem {
    public int id;
    public int cspId;
    public String title;
    public String content;
    public String createTime;
    public int isComplete;
    public int isCheck;
    public int isBox;
}
