/*
 * Plain record of one report-history entry: dates and reach state as strings, with reach and
 * expiry flags, id and treasureId as ints.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * Description 报备历史记录
 */
public class ReportHistory {
    public String createTime;
    public String userName;
    public String reachState;
    public int isReach;
    public int isExpired;
    public int id;
    public int treasureId;
    public String reachDate;
    public String remark;
    public String treasureDate;

}
