/*
 * Plain holder for an address picked on a map: id, address text, name, coordinates and province,
 * city and county names.
 */
package com.mobile.cloudcubic.home.customer.addcustom.entity;

/**
 * @Description: 地图获取的地址信息
 */
public class PropertiesEntity {
    /*id*/
    public int id;
    /*地址*/
    public String propterAddress;
    /*名称*/
    public String propterName;
    /*经纬度*/
    public double longitude;
    public double latitude;
    /*省市区*/
    public String province;
    public String city;
    public String county;

}
