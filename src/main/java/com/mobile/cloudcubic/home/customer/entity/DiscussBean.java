package com.mobile.cloudcubic.home.customer.entity;

/**
 * 沟通频率 / 重要程度 选项
 */
public class DiscussBean {
    public int id;
    public String value;
}
