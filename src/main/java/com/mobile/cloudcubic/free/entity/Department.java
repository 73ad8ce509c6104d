package com.mobile.cloudcubic.free.entity;

/**
 * 部门 (或部门下的成员)
 */
public class Department {
    public int id;
    public String name;
    public String img;//头像
    public String mobile;
    public String company;//部门名称
    public String positionStr;//职位
    public int colorR, colorG, colorB;//无头像时的底色
    public int number;//人数
    public int checkId;//1:选中
}
