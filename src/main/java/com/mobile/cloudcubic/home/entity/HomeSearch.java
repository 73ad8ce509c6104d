/*
 * A mutable result item with only public fields and no behaviour. Its ints start at 0 and its
 * strings and lables start null until a caller fills them. lables holds FlowLayoutEntity tags.
 */
package com.mobile.cloudcubic.home.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * 首页搜索结果的一项（分组标题或项目/客户行）
 */
public class HomeSearch {
	public int itemtype;
	public int type;
	public String mouldtype;
	public String mouldtypeStr;
	public int showmore;
	public int id;
	public String icon;
	public String projectName;
	public String customerName;
	public String time;
	public String createName;
	public String projectTypeStr;
	public String business;
	public String design;
	public String service;
	public String gcName;
	public String jlName;
	public String exName;
	public String custTypeInt;
	public List<FlowLayoutEntity> lables;
	public String dayOrTime;
	public String blanceTime;
	public String custType;
	public int custSum;
	public int treasureId;
	public int isExpired;
	public int isReach;
}
