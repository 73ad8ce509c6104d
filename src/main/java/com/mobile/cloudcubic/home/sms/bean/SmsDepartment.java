package com.mobile.cloudcubic.home.sms.bean;

/**
 * A level of the department path shown above the SMS people picker.
 */
public class SmsDepartment {
    public String name;
}
