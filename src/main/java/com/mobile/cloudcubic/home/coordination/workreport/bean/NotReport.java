package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A person who has not submitted a report.
 */
public class NotReport {
    public int id;
    public String name;
    public String userhead;
    public String department;
}
