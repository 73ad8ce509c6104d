/*
 * Pairs a province name with its city list; the list is stored as passed, so getCityList returns
 * the very list the caller built, for example XmlParserHandler.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import com.mobile.cloudcubic.home.city.CityModel;

import java.util.List;

/**
 * A province of the region picker, with its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
