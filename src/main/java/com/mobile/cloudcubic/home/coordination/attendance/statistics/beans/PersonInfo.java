package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of one's own attendance (late, absent...): its count, duration and records.
 */
public class PersonInfo {
    public int id;
    public String name;
    public int count;
    public String timeCount;
    public List<InfoList> infoLists = new ArrayList<>();
}
