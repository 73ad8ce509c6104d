/*
 * Plain data for one remark with its author, times and pictures; templateType tells which kind of
 * record it belongs to.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

public class RemarkBean {

	public int id;
	public String memo;
	public String time;
	public String realName;
	public String avatars;
	public ArrayList<PicsItems> pics;
	public String createTime;
	public int templateType;//1台账  2验收 3:里面有0 文件视屏 表示异常处理 4缺陷 5标准跟进
}
