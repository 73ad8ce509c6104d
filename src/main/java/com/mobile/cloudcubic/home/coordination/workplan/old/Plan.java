/*
 * Serializable value holder for one selectable entry: id, name, checked flag, pinyin, avatar and
 * type. There are no setters, so values are fixed at construction, and each constructor fills a
 * different subset.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import java.io.Serializable;

/**
 * 公共参数类
 * 
 */
public class Plan implements Serializable{
	private int id; //标签id
	private String name;//标签名称
	/**
	 * Stays 0 when built with a constructor that takes no isCheked argument.
	 */
	private int isCheked;// 是否选中
	private String pinyin;//姓名拼音
	private String avtars;//头像
	private String type;//类型

	public String getType() {
		return type;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}

	public int getIsCheked() {
		return isCheked;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getAvtars() {
		return avtars;
	}

	public Plan(int id, String name, int isCheked,String pinyin,String avtars) {
		this.id = id;
		this.name = name;
		this.isCheked = isCheked;
		this.pinyin=pinyin;
		this.avtars=avtars;
	}
	
	/**
	 * Leaves isCheked at 0 and type at null.
	 */
	public Plan(int id, String name,String pinyin,String avtars) {
		this.id = id;
		this.name = name;
		this.pinyin=pinyin;
		this.avtars=avtars;
	}
	
	public Plan(int id, String name,String pinyin,String avtars,String type) {
		this.id = id;
		this.name = name;
		this.pinyin=pinyin;
		this.avtars=avtars;
		this.type=type;
	}
	
	public Plan(int id, String name, int isCheked,String pinyin,String avtars,String type) {
		this.id = id;
		this.name = name;
		this.isCheked = isCheked;
		this.pinyin=pinyin;
		this.avtars=avtars;
		this.type=type;
	}
}
