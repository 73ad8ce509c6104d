package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A module's work count of a report (today's work, tomorrow's plan).
 */
public class FollowCount {
    public int module;
    public String title;
    public int count;
    public String content;
}
