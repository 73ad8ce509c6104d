/*
 * Filter event: keyword, start and end times, and current, the list id that must match.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

public class EventBusEntity {
	public String keyword;
	public String starttime;
	public String endtime;
	public int current;
}
