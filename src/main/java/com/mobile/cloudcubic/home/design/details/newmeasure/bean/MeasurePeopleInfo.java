/*
 * A plain holder with public fields and no behaviour; isSelect starts false until a caller sets
 * it.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

/**
 * 测量的责任人/抄送人；pinyin 与 eCode（首字母）用于排序和索引
 */
public class MeasurePeopleInfo {
    public String id;
    public String name;
    public String headUrl;
    public String pinyin;
    public String eCode;
    public boolean isSelect;
}
