package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * A clock-in statistic: its count, label and colour.
 */
public class ClickInInfo {
    public int id;
    public String quantity;
    public String hint;
    public String fontColor;
}
