package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * One recharge or usage row of the card package.
 */
public class RechargeDetails {
    public int id;
    public int isDetails;
    public String name;
    public String money;
    public String time;
    public String topaytype;
}
