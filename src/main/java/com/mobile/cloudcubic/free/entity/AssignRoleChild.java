/*
 * One function inside a permission module; an isCheck of 1 marks it chosen.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 角色权限下的子功能
 */
public class AssignRoleChild {
    public int id;
    public String name;
    public int isCheck;//1:已选
}
