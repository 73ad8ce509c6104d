package com.mobile.cloudcubic.home.material.laborcost.bean;

/** 工资信息筛选类 */
public class ScreenBean {

	/**
	 * Each status is held as a string; null means the filter was never set.
	 */
	public String grgfstatus;//工人工分
	public String sgstatus;//施工记录
	public String sgclstatus;//施工材料
	
}
