package com.mobile.cloudcubic.free.entity;

/**
 * 部门成员 (员工)
 */
public class DepartmentMember {
    public int id;
    public String name;
    public String surname;//姓
    public String img;//头像
    public String mobile;
    public String company;//部门名称
    public String positionStr;//职位
    public String pinyin;
    public int colorR, colorG, colorB;//无头像时的底色
    public String colorValue;//颜色标识
    public int number;//人数
    public int state;
    public int checkId;//1:选中
    public String time;//时长
}
