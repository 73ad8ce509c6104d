package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.util.List;

/**
 * Worker sign records of one day.
 */
public class SignManhourList {

    public String timeInterval;
    public List<SignManhourListEntity> signchildList;
}
