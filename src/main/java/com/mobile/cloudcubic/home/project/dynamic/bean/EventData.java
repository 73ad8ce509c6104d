/*
 * Plain holder pairing a refresh flag with an untyped payload.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

public class EventData {
	public boolean isRefresh;
	public Object data;//传过来的数据
}
