package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * One follow-up log line of a customer in the IP phone module.
 */
public class IpMobileLog {
    public int id;
    public String name;
    public String remark;
    public String createtime;
}
