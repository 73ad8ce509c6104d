package com.mobile.cloudcubic.home.project.dynamic.entity;

/**
 * Reward and fine totals of one kind of site inspection.
 */
public class SiteInspection {

	public int type;
	public String str;
	public String reward;
	public String fine;
	public String last;
}
