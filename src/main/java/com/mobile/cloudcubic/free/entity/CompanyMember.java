/*
 * Holder for a company member's id, name and phone number.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 公司成员 (通讯录联系人等): id、名称、号码
 */
public class CompanyMember {
    public int id;
    public String name;
    public String mobile;
}
