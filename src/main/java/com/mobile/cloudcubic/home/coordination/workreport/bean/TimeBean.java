/*
 * Holds a start and an end time as strings, both empty by default.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

public class TimeBean {
    public String startTime = "";
    public String endTime = "";
}
