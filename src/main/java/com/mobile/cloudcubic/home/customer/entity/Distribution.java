/*
 * Data holder for one person's share: user id, name, proportion as a string, and remark.
 */
package com.mobile.cloudcubic.home.customer.entity;

public class Distribution {
    public int userid;//人员ID
    public String name;//姓名
    public String proportion;//比例
    public String remark;
}
