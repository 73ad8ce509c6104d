/*
 * Plain public-field holder for one measurement row: id, name, type, status code with its display
 * strings, and planned and actual times.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 测量列表的一行
 */
public class MeasureEntity {
    public int id;
    public String name;
    public int status;
    public String statusStr;
    public String statusback;
    public String statusFont;
    public String plannedTime;
    public String actualTime;
    public int type;
}
