/*
 * A plain data holder; WorkerInfoAdapter shows its five string fields as they are, without id or
 * userId.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * One man-hour record of a site.
 */
public class WrokerHourBeans {

    public int id;
    public String stockerName;
    public int userId;
    public String userName;
    public String dateTime;
    public String workTime;
    public String totalPrice;
}
