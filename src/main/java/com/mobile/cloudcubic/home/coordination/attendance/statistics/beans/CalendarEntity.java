package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * A day of the attendance calendar: its sign record, state and the colour of its dot.
 */
public class CalendarEntity {
    public int id;
    public String signDate;
    public String workName;
    public int state;
    public String colorPoint;
    public int isSign;
    public int day;
}
