package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

/**
 * One material of an after-sale service: name, size, model and count.
 */
public class ServiceMaterialInfo {
    public String title;
    public String size;
    public String model;
    public String count;
}
