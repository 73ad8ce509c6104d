package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;

/**
 * 项目--预算
 */
public class Budget {
    /**
     * Plain data holder filled from one row of the budget list response; every field is public and
     * set directly by the parser.
     */
    public int id;//id
    public String createDate;//创建时间
    public String budgetName;//预算名称
    public String budgetInfo;//预算状态
    public String budgetContent;//概要内容
    public ArrayList<FileProjectDynamic> imageRows;//附件集合
    public int count;//附件数量
    public String budgetType;//预算类型
    public int status;//状态
}
