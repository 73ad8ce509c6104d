/*
 * Plain data holder for one department: ids, default flag, name, head count and a selection flag.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

public class DepartmentInfo {
    public int id;
    public int companyId;
    public int isdefault; //是否为默认部门
    public String name; //名称
    public int personCount; //人数
    public boolean selectStatus; //选中状态
    public int chonseCount;
    public int isChonse;
}
