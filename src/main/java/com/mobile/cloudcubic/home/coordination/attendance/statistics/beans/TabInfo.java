package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * A tab of a statistics screen: its id, label and count.
 */
public class TabInfo {
    public int id;
    public String tabString;
    public int count;
}
