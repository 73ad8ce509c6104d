package com.mobile.cloudcubic.home.project.change.entity;

/**
 * 变更类型
 */
public class ChangeType {
    /**
     * 变更类型ID
     */
    public int id;

    /**
     * 变更单类型：
     */
    public String name;
}
