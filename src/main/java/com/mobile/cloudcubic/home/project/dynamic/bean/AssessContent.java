package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * One assessment item: its title, the standards under it and its status (0 not yet assessed).
 */
public class AssessContent {

	public int id;
	public String title;
	public String[] content;
	public int status;
}
