package com.mobile.cloudcubic.home.sms.bean;

/**
 * A sent SMS batch (or one receiver of it): sender, time, category, text and its length.
 */
public class SendRecord {
    public int id;
    public String name;
    public String time;
    public String classify;
    public String content;
    public String textLength;
    public String orderNumber;  //接收号码
}
