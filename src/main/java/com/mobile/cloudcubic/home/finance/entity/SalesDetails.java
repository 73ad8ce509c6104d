package com.mobile.cloudcubic.home.finance.entity;

/**
 * One material line of a main-material sales order.
 */
public class SalesDetails {
    public int id;
    public String name;
    public String number;   //型号
    public String spec;     //规格(单位)
    public String count;
    public String price;
    public String imgUrl;
}
