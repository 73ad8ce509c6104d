package com.mobile.cloudcubic.home.sms.bean;

/**
 * Template counts for the tabs: company templates and one's own.
 */
public class TemplateCount {
    public int companycount;
    public int mytempcount;
}
