package com.mobile.cloudcubic.security.beans;

/**
 * 账号安全页面间传递的状态：账号保护、手势密码（1 开启，0 关闭，-1 未改变）
 */
public class Msg {
	public int protectStatus = -1;
	public int gestureStaus = -1;
}
