/*
 * Pairs a city name with its district list; the list is stored as passed and returned by the
 * getter as the same reference.
 */
package com.mobile.cloudcubic.home.city;

import java.util.List;

/**
 * 省市区选择中的一个城市，含其区县
 */
public class CityModel {
	private String name;
	private List<DistrictModel> districtList;

	public CityModel(String name, List<DistrictModel> districtList) {
		this.name = name;
		this.districtList = districtList;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
}
