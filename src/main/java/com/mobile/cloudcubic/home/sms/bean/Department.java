package com.mobile.cloudcubic.home.sms.bean;

/**
 * A department in the people pickers: its id, name and head count.
 */
public class Department {
    public int id;
    public String name;
    public int number;      //人数
}
