/*
 * Holds one city of the city library as a name and pinyin pair, set only by the constructor.
 */
package com.mobile.cloudcubic.home.city;

/**
 * 城市库中的一个城市：名称与拼音
 */
public class City {
	private String name;
	private String pinyin;

	public City(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}
}
