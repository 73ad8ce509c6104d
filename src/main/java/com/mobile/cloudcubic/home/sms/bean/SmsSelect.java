package com.mobile.cloudcubic.home.sms.bean;

/**
 * Event to the template pages: what to do (tpye) on which page (page).
 */
public class SmsSelect {
    public int tpye;
    public int page;
}
