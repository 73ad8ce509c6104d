package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * Header of the acceptance creation form together with its list of child items.
 */
public class CreateAcceptanceBean {

	public String title;//标题 第一个    施工图纸审查报批材料已报批
	public String status;//当标题不是这个时，返回表格状态，0是草稿，
	public int submitState;//提交状态 为0保存 为1提交
	/**
	 * Each entry is one acceptance item shown under this form header.
	 */
	public List<CreateAcceptanceChild> mChild;
	
}
