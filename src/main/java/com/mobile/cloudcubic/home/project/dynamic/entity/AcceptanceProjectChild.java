package com.mobile.cloudcubic.home.project.dynamic.entity;

/**
 * Row of the acceptance child list: type 0 is an acceptance header, type 1 one of its items.
 */
public class AcceptanceProjectChild {

	public int type;
	// 表头
	public String name;
	public String num;
	public int submitState;
	public String submitStateStr;
	// 子项
	public int id;
	public String childname;
	public int remarkId;
	public String time;
	public int state;
	public String stateStr;
	public String remouldRemark;
	public String acceptacnStr;
}
