/*
 * A role with its granted permission count, a selection flag and a display colour split into RGB
 * parts.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 角色
 */
public class RoleEntity {
    public int id;//0:自定义
    public String name;
    public int authorizeCount;//已分配的权限数
    public int checkId;//1:选中
    public int colorR, colorG, colorB;
}
