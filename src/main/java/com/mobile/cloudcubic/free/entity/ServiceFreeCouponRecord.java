/*
 * Text fields for one service fee coupon record entry.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 服务费抵用券记录
 */
public class ServiceFreeCouponRecord {
    public String name;
    public String content;
    public String time;
    public String state;
}
