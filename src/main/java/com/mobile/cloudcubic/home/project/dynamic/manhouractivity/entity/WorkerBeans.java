package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * Worker on a site, shown with the avatar in the man-hour header grid.
 */
public class WorkerBeans {

    public int workerId;
    public String name;
    public String urlHead;
}
