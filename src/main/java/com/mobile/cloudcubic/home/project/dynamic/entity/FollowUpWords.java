/*
 * One selectable remark row whose flags drive selection, delete and edit buttons.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

public class FollowUpWords {

	public int id;
	public String remark;
	public int isChonse;	//1 已选择
	public int isDel;	//1 展示删除按钮
	public int isEdit; // 1 展示编辑按钮
}
