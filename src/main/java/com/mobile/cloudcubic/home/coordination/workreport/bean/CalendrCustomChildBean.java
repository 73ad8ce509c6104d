package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * One option of a custom (template-defined) row.
 */
public class CalendrCustomChildBean {
    public int id;
    public String remark;
    public String code;
    public String labelData;
    public int checkStatus;
}
