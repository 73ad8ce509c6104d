package com.mobile.cloudcubic.home.coordination.attendance.bean;

/**
 * A named item with an id and a count (statistics tabs and classes).
 */
public class CurrencyEntity {
    public int id;
    public String name;
    public int quantity;
}
