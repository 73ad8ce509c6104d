package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;

/**
 * Event of a selection screen: a company (type 2), department (0) or person (1) added or removed;
 * isDel with id removes a picked person.
 */
public class SelectedInfo {
    public int type;
    public boolean isAdd;
    public boolean isDel;
    public int id;
    public DepartmentInfo companyInfo;
    public DepartmentInfo departmentInfo;
    public PersonnelInfo personnelInfo;
}
