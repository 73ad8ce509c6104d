/*
 * Holds one list entry as public mutable fields with no logic or checks, so callers set and read
 * the int codes and text fields directly and unset strings stay null.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A report, task or draft in a list.
 */
public class ReportInfo {
    public int id;
    public int type;
    public int itemType;
    public int status;
    public String userName;
    public String userHead;
    public String missionTitle;
    public String content;
    public String completedWork;
    public String time;
    public String startTime;
    public String endTime;
    public int readCount;
    public int ifRead;
    public int cspId;
    public int cspStatus;
    public String executorStr;
}
