package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * One operation-log entry of a dynamic: when and what was done.
 */
public class DynamicDetailsBean {

	public String logTime;
	public String logContent;
}
