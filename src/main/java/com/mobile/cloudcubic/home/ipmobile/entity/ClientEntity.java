package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * One cell of the "my clients" grid: a client group with its called/total count.
 */
public class ClientEntity {
    public String name;
    public String num;          //分组编号
    public String clientCount;  //已拨/总数
    public int icon;
    public int isFree;
}
