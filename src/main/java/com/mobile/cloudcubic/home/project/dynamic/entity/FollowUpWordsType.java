package com.mobile.cloudcubic.home.project.dynamic.entity;

/**
 * Category of preset follow-up phrases.
 */
public class FollowUpWordsType {

	public int id;
	public String name;
}
