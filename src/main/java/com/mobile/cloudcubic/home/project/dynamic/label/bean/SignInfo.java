package com.mobile.cloudcubic.home.project.dynamic.label.bean;

/**
 * A label that can be put on a project node. isAllUsable 1 marks a label every project may use.
 */
public class SignInfo {

    public String id;
    public String name;
    public String signName;
    public int isAllUsable;
    public boolean isCheck;
}
