/*
 * A serializable row whose nine fields are set once by the constructor and read through getters.
 * The amount and creation time stay strings as passed, and ids such as pID and skqsid are plain
 * ints with no checks.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 付款通知的一行
 */
public class Notice implements Serializable {
	private int id;
	/**
	 * Kept apart from id; the getter exposes it as getpID.
	 */
	private int pID;
	private String projectname;
	private String addmoney;
	private int skqsid;
	private String skqs;
	private int ishandle;
	private String imgPath;
	private String createTime;

	public Notice(int id, int pID, String projectname, String addmoney, int skqsid, String skqs, int ishandle,
			String imgPath, String createTime) {
		this.id = id;
		this.pID = pID;
		this.projectname = projectname;
		this.addmoney = addmoney;
		this.skqsid = skqsid;
		this.skqs = skqs;
		this.ishandle = ishandle;
		this.imgPath = imgPath;
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public int getpID() {
		return pID;
	}

	public String getProjectname() {
		return projectname;
	}

	public String getAddmoney() {
		return addmoney;
	}

	public int getSkqsid() {
		return skqsid;
	}

	public String getSkqs() {
		return skqs;
	}

	public String getImgPath() {
		return imgPath;
	}
}
