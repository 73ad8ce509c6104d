package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.List;

/**entity*/
public class Process {
	/**id*/
	public int id;
	/**名称 */
	public String name;
	/**id*/
	public int controlId;
	/**分类*/
	public int labelId;
	/**审批人id*/
	public String choiseId;
	/**选择人员、勾选*/
	public int isShow;
	/**检查单据编号*/
	public int checkNull;
	/**选择项数据*/
	public String contentStr;
	/**子控件attr:0=下拉列,1=日历时间,2=文本,3=数字,4=文本域,5=地址,6=代选,7=单选,8=复选*/
	public int type;
	/**子控件type:1=单控件,2=组合控件*/
	public int typeAttr;
	/**控件元素*/
	public List<Children> children;
	/*
	 * 当组合空间时
	 * */
	public int isSystem;//：0=不是系统模块，1=系统模块
	/**
	 * Used alongside isSystem when the control is a composite one.
	 */
	public String typeStr;
	public int systemType;//1=日程安排模块，2=零用金预支，3=零用金报销
	public int sizeCount;//类型4，10，11的集合个数
	public static class Children{
		/**id*/
		public int chilId;
		/**子控件名称*/
		public String chilName;
		/**子控件attr:0=下拉列,1=日历时间,2=文本,3=数字,4=文本域,5=地址,6=单选,7=复选*/
		public int type;
		/**单选框和多选框的选项，格式：选项1★选项2;otherContent补充说明*/
		public String calctype;
		/**
		 * Extra value on a child control, kept as a string.
		 */
		public String dayconvert;
	}
	
}
