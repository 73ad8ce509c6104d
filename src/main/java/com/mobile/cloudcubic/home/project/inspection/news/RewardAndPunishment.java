/*
 * Plain holder with public fields and no logic, carrying the amount, time, remark, name, status,
 * type and image rows of one reward or punishment entry.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;

public class RewardAndPunishment {
    public String money;
    public String time;
    public String remark;
    public String name;
    public String statusStr;
    public int status;
    public String statusfont;
    public String statusback;
    public int id;
    public int type;
    public String typeStr;
    public ArrayList<FileProjectDynamic> imageRows;
}
