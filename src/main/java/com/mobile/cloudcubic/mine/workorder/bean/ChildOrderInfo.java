package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * A sub-category of work orders.
 */
public class ChildOrderInfo {
    public int id;
    public String name;
}
