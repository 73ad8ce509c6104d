/*
 * A serializable customer row with two constructors that share the project, property, floor, room,
 * image, client, contact and company fields. Each constructor also sets fields the other leaves
 * unset. The shorter one adds CurrentProjectStatus. The longer one adds summation, expend,
 * projectType, designname, projectaddress and iscloud. Getters return values as passed, so which
 * constructor built a row decides whether a getter sees real data or a default.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 客户列表的一行，由构造方法填入
 */
public class Customer implements Serializable {
	private int projectId;
	private String projectname;
	private String propertyName;
	private String floorCode;
	private String roomCode;
	private String summation;
	private String expend;
	private String imgPath;
	private String projectType;
	private String designname;
	private String clientname;
	private String contactMobile;
	private String projectaddress;
	private int iscloud;
	private String companyname;
	private int CurrentProjectStatus;

	/**
	 * Leaves summation, expend, projectType, designname and projectaddress null and iscloud 0, so
	 * getIscloud returns 0 for rows built here.
	 */
	public Customer(int projectId, String projectname, String propertyName, String floorCode, String roomCode,
			String imgPath, String clientname, String contactMobile, String companyname, int CurrentProjectStatus) {
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.companyname = companyname;
		this.CurrentProjectStatus = CurrentProjectStatus;
	}

	/**
	 * Leaves CurrentProjectStatus at 0; all other fields come from the arguments.
	 */
	public Customer(int projectId, String projectname, String propertyName, String floorCode, String roomCode,
			String summation, String expend, String imgPath, String projectType, String designname,
			String clientname, String contactMobile, String projectaddress, int iscloud, String companyname) {
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.summation = summation;
		this.expend = expend;
		this.imgPath = imgPath;
		this.projectType = projectType;
		this.designname = designname;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.projectaddress = projectaddress;
		this.iscloud = iscloud;
		this.companyname = companyname;
	}

	public int getProjectId() {
		return projectId;
	}

	public String getProjectname() {
		return projectname;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getFloorCode() {
		return floorCode;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getClientname() {
		return clientname;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getCompanyname() {
		return companyname;
	}

	/**
	 * Returns 0 for rows from the ten-argument constructor, otherwise the iscloud value that was
	 * passed in.
	 */
	public int getIscloud() {
		return iscloud;
	}
}
