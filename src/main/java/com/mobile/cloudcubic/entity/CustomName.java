/*
 * Plain holder that pairs a params string with its value, with no behaviour.
 */
package com.mobile.cloudcubic.entity;

/**
 * 自定义命名编辑实体类
 */
public class CustomName {
    public String params;
    public String value;
}
