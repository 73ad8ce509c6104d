package com.mobile.cloudcubic.home.sms.bean;

/**
 * An SMS template: title, category name, text (and its short form), length, time; isSelect
 * while it is ticked for deletion.
 */
public class SmsContentBean {
    public String beanId;
    public String title;
    public String name;
    public String content;
    public String subcontent;
    public String textLength;
    public String time;
    public boolean isSelect;
}
