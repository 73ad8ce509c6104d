package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.ArrayList;

/**流程发起列表*/
public class InitiateApproval {
	/**
	 * Child items of this entry, which nests the same type as a grouped list.
	 */
	public ArrayList<InitiateApproval> applist;
	/**图标链接*/
	public String icon;
	/**名称*/
	public String name;
	/**id*/
	public int id;
	/**表单编号*/
	public String fromId;
	/**新关联模块 1=不显示 0=显示*/
	public int isFrontWork;
	/**显示发起审批数据类型，status作为workFlowInfoCount值的接收和判断数值*/
	public int workFlowInfoCount;
	/**疑似零用金预支时间提醒*/
	public int signCardTomorrowTime;
	/**审批流程*/
	public String workFlowName;
	
}
