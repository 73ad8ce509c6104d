package com.mobile.cloudcubic.free.entity;

/**
 * 组织树节点上显示的信息 (公司/部门/分类)
 */
public class MemberInfo {
    public int id;
    public String name;
    public String companyCode;
    public String departmentaName;//部门名称
    public String roleName;//职位名
    public int isChonse;//区分公司还是部门 0部门 1公司
    public int state;//1:选中
}
