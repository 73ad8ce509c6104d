/*
 * Plain holder for a template's id, name, remark, time and approval flag.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 模板详情实体
 */
public class TemplateDetails {
    public int id;
    public String name;
    public String remark;
    public String time;
    public int approval;// 是否启用工作流(0,不启用;1,启用)
}
