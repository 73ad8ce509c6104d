package com.mobile.cloudcubic.entity;

import com.mobile.cloudcubic.free.entity.FrameWork;

import java.util.List;

public class GroupEdition {
    public int id;
    public String companyCode;//公司编号
    public String company;//公司名称
    public String departmentaName;//部门名称
    public String roleName;//职位名
    public boolean ischeck;//是否选中
    public int parentId;//父树的id
    /**
     * 0 marks a department, 1 a company.
     */
    public int isChonse;//区分公司还是部门 0部门 1公司
    /**
     * Child entries under this node, using ids matched by parentId.
     */
    public List<FrameWork> chilCompanyList;


}
