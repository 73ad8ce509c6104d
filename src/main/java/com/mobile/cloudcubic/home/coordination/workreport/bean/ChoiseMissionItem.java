package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A task in the task chooser list.
 */
public class ChoiseMissionItem {
    public int id;
    public int cspId;
    public String title;
    public String content;
    public String createTime;
    public int isComplete;
    public int isCheck;
}
