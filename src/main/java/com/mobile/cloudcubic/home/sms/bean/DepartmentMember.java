package com.mobile.cloudcubic.home.sms.bean;

/**
 * A person in the people pickers: avatar, name, department, role with its colour, and the check
 * mark (checkId 1 when chosen).
 */
public class DepartmentMember {
    public int id;
    public int checkId;
    public String name;
    public String img;
    public String company;      //部门
    public String positionStr;  //角色
    public int colorR;
    public int colorG;
    public int colorB;
}
