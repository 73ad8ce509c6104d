/*
 * A serializable row with two constructors that fill different field sets and getters that return
 * each field unchanged. The ten-argument form sets id, project id, image, property and room codes,
 * commission, company and price. The twelve-argument form sets image, property and room codes,
 * company, id, contract price, two status strings, an int real price and a confirm flag. Reading a
 * field the chosen constructor did not set gives null for strings and 0 for ints.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 佣金、业务提成与项目结算的一行；未由所用构造方法填入的字段保持默认值
 */
public class Commission implements Serializable {
	private int ID;
	private int projectid;
	private String imgPath;
	private String propertyName;
	private String projectname;
	private String floorCode;
	private String roomCode;
	private String commission;
	private String companyname;
	private String price;
	private String pactPrice;
	private String states;
	private String state;
	private int realprice;
	private String isConfirm;

	/** 业务提成、我的佣金 */
	public Commission(int ID, int projectid, String imgPath, String propertyName, String projectname,
			String floorCode, String roomCode, String commission, String companyname, String price) {
		this.ID = ID;
		this.projectid = projectid;
		this.imgPath = imgPath;
		this.propertyName = propertyName;
		this.projectname = projectname;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.commission = commission;
		this.companyname = companyname;
		this.price = price;
	}

	/** 项目结算 */
	public Commission(String imgPath, String propertyName, String projectname, String floorCode, String roomCode,
			String companyname, int ID, String pactPrice, String states, String state, int realprice, String isConfirm) {
		this.imgPath = imgPath;
		this.propertyName = propertyName;
		this.projectname = projectname;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.companyname = companyname;
		this.ID = ID;
		this.pactPrice = pactPrice;
		this.states = states;
		this.state = state;
		this.realprice = realprice;
		this.isConfirm = isConfirm;
	}

	public int getID() {
		return ID;
	}

	public int getProjectid() {
		return projectid;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getProjectname() {
		return projectname;
	}

	public String getFloorCode() {
		return floorCode;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public String getCommission() {
		return commission;
	}

	public String getCompanyname() {
		return companyname;
	}

	/**
	 * Null for rows built with the settlement constructor.
	 */
	public String getPrice() {
		return price;
	}

	public String getPactPrice() {
		return pactPrice;
	}

	public String getStates() {
		return states;
	}

	public String getState() {
		return state;
	}

	/**
	 * Returns 0 for rows built with the commission constructor, since only the settlement
	 * constructor sets it.
	 */
	public int getRealprice() {
		return realprice;
	}

	public String getIsConfirm() {
		return isConfirm;
	}
}
