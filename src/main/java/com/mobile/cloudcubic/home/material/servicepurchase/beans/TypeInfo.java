package com.mobile.cloudcubic.home.material.servicepurchase.beans;

/**
 * A machine type to filter the service-purchase list by: its id and the name the list shows.
 */
public class TypeInfo {
    public int id;
    public String name;
}
