package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * Member shown as one node of a project's organisation tree.
 */
public class PersonBean {

	public String realName;
	public String avatar;
	public String shenfen;
	public int chilCount;
}
