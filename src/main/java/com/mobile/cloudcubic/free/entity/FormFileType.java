/*
 * A form field type; isItem tells whether that field may be added more than once.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 表单字段类型
 */
public class FormFileType {
    public int id;
    public String name;
    public int isItem;//字段是不是可以添加多个
}
