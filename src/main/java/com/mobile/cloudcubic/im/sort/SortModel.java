/*
 * A PeopleModel with extra display, group and phone-contact fields, so that contacts, friends,
 * requests and groups can share one sortable list type.
 */
package com.mobile.cloudcubic.im.sort;

import android.graphics.Bitmap;

import com.mobile.cloudcubic.entity.PeopleModel;

/**
 * 按拼音首字母排序的联系人/好友/申请/群组：即 PeopleModel，另带显示名、群组信息和手机联系人的头像、勾选状态。
 */
public class SortModel extends PeopleModel {
	private String name;
	private String portrait;
	private String creat_datetime;
	private String groupid;
	private String groupname;
	/** 手机联系人头像 */
	public transient Bitmap bitAcatars;
	/** 是否已勾选 */
	public boolean checkSelect;

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	/**
	 * The person id is stored through PeopleModel's id, not in a separate field.
	 */
	public void setpeopleid(int peopleid) {
		setid(peopleid);
	}

	public String getportrait() {
		return portrait;
	}

	public void setportrait(String portrait) {
		this.portrait = portrait;
	}

	public String getcreat_datetime() {
		return creat_datetime;
	}

	public void setcreat_datetime(String creat_datetime) {
		this.creat_datetime = creat_datetime;
	}

	public String getgroupid() {
		return groupid;
	}

	public void setgroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getgroupname() {
		return groupname;
	}

	public void setgroupname(String groupname) {
		this.groupname = groupname;
	}
}
