/*
 * Holds one personnel row: role label, person id, name and phone number.
 */
package com.mobile.cloudcubic.home.project.workers.entity;

public class PersonnelEntity {

    public int id;
    public String hint;
    public String name;
    public String mobile;
}
