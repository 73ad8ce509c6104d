package com.mobile.cloudcubic.home.finance.entity;

/**
 * One step of a deposit refund's progress: isBill 0 a done step, 2 refunding, 1 refunded.
 */
public class DepositEntity {
    public int id;
    public String title;
    public String time;
    public int isBill;
}
