/*
 * Public-field holder for one row: id, type, name, receivable and net-receipt strings, status with
 * its text, and the two colour strings.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 意向金列表的一行；颜色为不带 '#' 的十六进制串
 */
public class ToPayForEntity {
    public int id;
    public int type;
    public String name;
    public String receivable;
    public String netReceipts;
    public int status;
    public String statusStr;
    public String backColor;
    public String fontColor;
}
