package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.ArrayList;

/**
 * A person in the attendance statistics and rankings, with their clock-in records.
 */
public class ClockInPeopleInfo {
    public int id;
    public String name;
    public String headUrl;
    public String depatrment;
    public String columnStr;
    public int quantity;
    public String unit;
    public String rank;
    public String value;
    public int isPrint;
    public int printCount;
    public ArrayList<Sign> signList = new ArrayList<>();
}
