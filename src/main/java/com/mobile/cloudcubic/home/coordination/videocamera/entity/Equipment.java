package com.mobile.cloudcubic.home.coordination.videocamera.entity;

public class Equipment {

	public int id;
	public int projectid;
	public String projectName;
	public String name;
	public String op;
	public int isEdit;
	//应该是设备状态
	public int status;
	public String statusStr;
	/**
	 * Online state.
	 */
	public int isonline; // 在线状态
	/**
	 * Days remaining.
	 */
	public String lastday; //剩余天数
	/**
	 * Expiry time.
	 */
	public String deadline; //过期时间
	/**
	 * Whether payment is required.
	 */
	public int isPay; //是否要付费
	public String deviceCode; //设备序列号

	//网络状态相关字段
	public String networktype1; //网络状态一名称
	public String networktype1icon; //网络状态一图标地址
	public String networklevel1; //网络状态一等级
	public String networktype2; //网络状态二名称
	public String networktype2icon; //网络状态二图标地址
	public String networklevel2; //网络状态二等级

	public String imgUrl;

}
