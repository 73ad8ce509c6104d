package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * One sign-in or sign-out record of a worker's sign detail.
 */
public class SignDetailsEntity {

    public int id;
    public String signStage;
    public String signIsUpDown;
    public String signTime;
    public String signAddress;
}
