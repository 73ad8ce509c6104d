package com.mobile.cloudcubic.home.customer.news.entity;

/**
 * 客户动态 参与成员
 */
public class ProjectUser {
    /**
     * Display-only fields for one project member, filled directly by callers.
     */
    public String color;//颜色
    public String avatar;//头像
    public String projectJobStr;//项目基本用户数据
    public String username;
    public String xing;
}
