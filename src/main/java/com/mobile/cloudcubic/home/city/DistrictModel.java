/*
 * Stores a district's name and zip code, fixed at construction and read through two getters.
 */
package com.mobile.cloudcubic.home.city;

/**
 * 省市区选择中的一个区县：名称与邮编
 */
public class DistrictModel {
	private String name;
	private String zipcode;

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
