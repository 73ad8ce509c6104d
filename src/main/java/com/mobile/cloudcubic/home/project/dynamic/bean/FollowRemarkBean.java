package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

/**
 * One follow-up record: its author, text, state ("通过"/"不通过"), signature image and photos.
 */
public class FollowRemarkBean {

	public int id;
	public String memo;
	public String userName;
	public String avatars;
	public String state;
	public String time;
	public String imgUrl;
	public String remouldRemark;
	public String createTime;
	public ArrayList<PicsItems> imageRows;
}
