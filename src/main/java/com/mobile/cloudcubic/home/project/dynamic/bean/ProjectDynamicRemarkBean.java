/*
 * Fields for one comment in markList, with attachments held as FileProjectDynamic items.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

public class ProjectDynamicRemarkBean {

	public int id;  
	public String realName; //姓名
	public String time;  //时间
	public String memo;  //内容
	public List<FileProjectDynamic> attaRows;  
}
