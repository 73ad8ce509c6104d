package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * One filter choice of the work-order list (a status or a time range).
 */
public class TabInfo {
    public int id;
    public String name;
}
