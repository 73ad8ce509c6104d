package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * One machine category as the server lists it: id, parent id (0 for a top category) and name.
 */
public class MachineBeans {

    public int id;
    public int pid;
    public String name;

    public MachineBeans(int id, int pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }
}
