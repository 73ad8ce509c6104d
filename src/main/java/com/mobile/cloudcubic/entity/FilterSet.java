package com.mobile.cloudcubic.entity;

/**
 * 帅选条件设置实体类
 */
public class FilterSet {
    /**
     * Filter key with its chosen value.
     */
    public String key;
    public String value;
}
