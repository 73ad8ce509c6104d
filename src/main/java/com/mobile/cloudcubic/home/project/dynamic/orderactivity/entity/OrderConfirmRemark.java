/*
 * Plain field holder for an order-confirmation remark: text, signer and date, creator and time,
 * status, image, avatar and counts.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

public class OrderConfirmRemark {
	public int id;
	public String remark;
	public String signDate;
	public int status;
	public String imgUrl;
	public String Avatars;
	public String remarkAll;
	public int amount;
	public String createName;
	public String createTime;
	public String count;
	public String signName;
}
