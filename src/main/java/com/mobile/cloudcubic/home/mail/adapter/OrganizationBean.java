/*
 * Plain holder whose public fields are read and written directly; both are strings, the id
 * included.
 */
package com.mobile.cloudcubic.home.mail.adapter;

/**
 * 组织架构中的一个分类：名称与 id
 */
public class OrganizationBean {
    public String name;
    public String id;
}
