package com.mobile.cloudcubic.mine.ownercomplaint.bean;

/**
 * A project a complaint can be about, with the people in charge of it.
 */
public class ProjectInfo {
    public int id;
    public String projcetName;
    public String companyName;
    public String salerMan;
    public String engineerManager;
    public String deisgner;
    public String projectManager;
}
