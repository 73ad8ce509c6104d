/*
 * Public fields only, with no behaviour; they read 0 or null until assigned.
 */
package com.mobile.cloudcubic.wxapi;

/**
 * 登录、注册、验证码接口的返回结果
 */
public class JsonResult {
	public int status;
	public String msg;
	public String token;
	public int seconde;
	public String userName;
	public String openid;
}
