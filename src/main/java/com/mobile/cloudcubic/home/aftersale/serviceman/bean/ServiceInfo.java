package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

/**
 * One after-sale record in a list: title, content and time.
 */
public class ServiceInfo {
    public String title;
    public String content;
    public String time;
}
