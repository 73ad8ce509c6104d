package com.mobile.cloudcubic.mine.workorder.bean;

import java.util.List;

/**
 * A work order in the list (content, status, time), or a work-order category with its
 * sub-categories.
 */
public class WorkOrderInfo {
    public int id;
    public String name;
    public String content;
    public String stastus;
    public int statusid;
    public String time;
    public List<ChildOrderInfo> childOrderInfoList;
}
