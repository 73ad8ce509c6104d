/*
 * Plain project row with type, id, name and an int isCurrentProject flag.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * Description 项目
 */
public class ProjectListEntity {
    public int type;
    public int id;
    public String name;
    public int isCurrentProject;

}
