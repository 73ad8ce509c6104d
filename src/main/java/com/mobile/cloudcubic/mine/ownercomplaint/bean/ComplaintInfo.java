package com.mobile.cloudcubic.mine.ownercomplaint.bean;

/**
 * An owner's complaint in the list, with its status and evaluation status.
 */
public class ComplaintInfo {
    public int id;
    public int projectid;
    public String content;
    public String time;
    public int statusid;
    public int pjstatus;
    public String statusStr;
    public String strpj;
}
