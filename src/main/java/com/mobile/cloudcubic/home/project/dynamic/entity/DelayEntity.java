/*
 * Plain fields for one delay record, with status, day count and start date.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

public class DelayEntity {

	public int id;
	public int status;
	public String statusStr;
	public String typeName;
	public String progressName;
	public int day;
	public String dayType;
	public String beginDate;
}
