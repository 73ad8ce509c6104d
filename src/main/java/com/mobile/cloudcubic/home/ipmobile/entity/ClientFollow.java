/*
 * Plain data holder for one client record and the ID of its approver.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

public class ClientFollow {
    public int   id; //客户ID编号
    public String   name; //客户名称
    public int  checkId; //审批人ID

}
