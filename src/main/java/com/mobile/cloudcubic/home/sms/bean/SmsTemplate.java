package com.mobile.cloudcubic.home.sms.bean;

/**
 * The template chosen for sending: id, name and text.
 */
public class SmsTemplate {
    public String beanId;
    public String name;
    public String content;
}
