package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * One machine of a machine category, with its prices and spec.
 */
public class MaterialInfoBeans {

    public int id;
    public String name;
    public String classIfy;
    public String price;
    public String referencePrice;
    public String number;
    public String unit;
    public String size;
}
