/*
 * Carries the filter values as public strings only, with no defaults or checks, so unset fields
 * stay null for whoever receives it.
 */
package com.mobile.cloudcubic.home.customer.billboard.entity;

/**
 * 榜单筛选条件, 通过 EventBus 发给各榜单页
 */
public class BillBroadCastReceive {
    public String roletype;
    public String flitertype;
    public String specialfliter;
    public String modulefliter;
    public String fliterdatetype;
    public String prevornext;
    public String begindate;
    public String enddate;
}
