package com.mobile.cloudcubic.security.beans;

/**
 * 登录过的设备：设备码、名称、使用时间、地址
 */
public class LoginDeviceInfo {
	public String machineCode;
	public String name;
	public String time;
	public String addRess;
}
