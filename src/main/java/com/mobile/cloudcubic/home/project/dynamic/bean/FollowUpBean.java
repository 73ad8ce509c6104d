package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.ArrayList;

/**
 * Follow-up records of one month.
 */
public class FollowUpBean {

	public String year;
	public String month;
	public ArrayList<FollowRemarkBean> remarks;
}
