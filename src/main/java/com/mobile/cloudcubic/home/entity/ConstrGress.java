/*
 * A serializable, read-only row for one sub-project: the constructor sets all eight fields and the
 * getters return them as passed. Start and completion dates and the overdue marker stay strings,
 * and nothing here parses or checks them.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 分部工程的一行
 */
public class ConstrGress implements Serializable {
	private int id;
	private String name;
	private String avatar;
	private String plansToStart;
	private String plannedCompletion;
	private String userName;
	private String mobile;
	/**
	 * Kept as text; no boolean is derived from it here.
	 */
	private String isOverDueStr;

	public ConstrGress(int id, String name, String avatar, String plansToStart, String plannedCompletion,
			String userName, String mobile, String isOverDueStr) {
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.plansToStart = plansToStart;
		this.plannedCompletion = plannedCompletion;
		this.userName = userName;
		this.mobile = mobile;
		this.isOverDueStr = isOverDueStr;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPlansToStart() {
		return plansToStart;
	}

	public String getPlannedCompletion() {
		return plannedCompletion;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsOverDueStr() {
		return isOverDueStr;
	}
}
