package com.mobile.cloudcubic.im.sort;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 按拼音首字母排序的联系人/好友/申请：列表与侧边字母栏共用。
 */
public class SortModel implements Serializable {
	private String name;
	private String realname;
	private String avatars;
	private String portrait;
	private String creat_datetime;
	private int peopleid;
	private String Message;
	private String secusername;
	private String signature;
	private String type;
	private String username;
	private String groupid;
	private String groupname;
	/** 拼音首字母（A-Z 或 #） */
	private String sortLetters;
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

	public String getrealname() {
		return realname;
	}

	public void setrealname(String realname) {
		this.realname = realname;
	}

	public String getavatars() {
		return avatars;
	}

	public void setavatars(String avatars) {
		this.avatars = avatars;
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

	public void setpeopleid(int peopleid) {
		this.peopleid = peopleid;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getsecusername() {
		return secusername;
	}

	public void setsecusername(String secusername) {
		this.secusername = secusername;
	}

	public void setsignature(String signature) {
		this.signature = signature;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String getusername() {
		return username;
	}

	public void setusername(String username) {
		this.username = username;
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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
