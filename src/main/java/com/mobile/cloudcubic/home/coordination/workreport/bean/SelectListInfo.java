/*
 * Holds a selection result: the chosen companies and departments as DepartmentInfo lists, the
 * chosen people as PersonnelInfo, and an int type tag.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;

import java.util.ArrayList;

public class SelectListInfo {
    public ArrayList<DepartmentInfo> selectCompanyList;
    public ArrayList<DepartmentInfo> selectDepartmentList;
    public ArrayList<PersonnelInfo> selectPersonnelList;
    public int type;
}
