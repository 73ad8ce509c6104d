/*
 * One row of the process settings list: name, form, type, creator, and status as both a number and
 * display text.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 流程设置列表的一项
 */
public class ProcessSetting {
    public int id;
    public String name;
    public String formName;//表单名称
    public String fileTypeName;//流程类型
    public String fileUserName;//创建人
    public int isFree;
    public int status;
    public String statusStr;
}
