package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * A clock-in record of one's own statistics: day, time and remark.
 */
public class InfoList {
    public String signDate;
    public String clockInTime;
    public String clockInExplain;
}
