package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * One worker's sign record in the daily sign list.
 */
public class SignManhourListEntity {

    public String id;
    public String exId;
    public String img;
    public String name;
    public String staytime;
    public String signtime;
    public String signouttime;
}
