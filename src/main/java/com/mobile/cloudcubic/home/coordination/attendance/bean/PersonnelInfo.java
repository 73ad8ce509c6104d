/*
 * Plain data holder for one person; PersonnelInfoAdapter shows headUrl, userName and companyName
 * and stores the row's check state in selectStatus.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

public class PersonnelInfo {
    public int id;
    public int companyId;
    public int departmentId;
    public int isdefault; //是否为默认部门
    public String companyName; //公司名称
    public String userName; //用户名称
    public String headUrl; //用户头像
    public boolean selectStatus; //选中状态
    public int chonseCount;
    public int isChonse;
}
