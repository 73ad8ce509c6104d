package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * Acceptance list row; templateTypeId uses the same codes as typePe in CreateAcceptanceChild.
 */
public class ProjectAcceptanceBean {

	public int id;//主键ID
	public String name;//验收名称
	public String markDate;//最后打卡开始时间
	public int state;//状态
	public String stateStr;
	public int newyhCount;//已申请整改
	public int newstate;//状态 
	public String newstateStr;
	public String acceptanceInTime;
	public String typeStr;
	public int yhCount;
	public int templateTypeId;//0模板验收  1合作开启验收  2新的   3代建单位验收
}
