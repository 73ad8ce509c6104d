package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * Progress node row. isExpanded is local view state and does not come from the server.
 */
public class ProgressNodeBean {

	public int id;//ID
	public String time;//时间
	public String exception;//异常
	public String exceptionColor;//异常颜色
	public String name;//节点名称
	public String backColor;//背景颜色
	public String fontColor;//字体颜色
	public int status;//状态
	public String statusStr;//状态名称
	public String plansToStart;//计划开始时间
	public String plannedCompletion;//计划完成时间
	public int chilCount;//子节点数量
	public String avatars;//头像
	public String realname;//负责人
	public String surname;//责任人
	public String colourvalue;//状态栏颜色
	public int projectId;//项目ID
	/**
	 * Child rows of this node; chilCount gives the count as a separate field.
	 */
	public List<ChildNode> chilRows;//子节点
	public boolean isExpanded;
}
