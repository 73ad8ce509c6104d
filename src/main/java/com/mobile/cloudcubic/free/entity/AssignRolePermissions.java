package com.mobile.cloudcubic.free.entity;

import java.util.List;

/**
 * 角色权限 (模块): 其功能 children, 以及下级模块 assign
 */
public class AssignRolePermissions {
    public int id;
    public String name;
    public int isMemu;//1:菜单
    public List<AssignRoleChild> children;
    public List<AssignRolePermissions> assign;
}
