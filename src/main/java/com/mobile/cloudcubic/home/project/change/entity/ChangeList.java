package com.mobile.cloudcubic.home.project.change.entity;

/**
 * 变更单对象
 */
public class ChangeList {
    /**
     * 变更单id:
     */
    public int id;
    /**
     * 变更单名称:
     */
    public String name;
    /**
     * 变更金额
     */
    public String amount;
    /**
     * 变更类型名称
     */
    public String typeName;

}
