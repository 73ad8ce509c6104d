package com.mobile.cloudcubic.home.coordination.attendance.bean;

/**
 * A place where clocking in is allowed: its position and the distance (metres) allowed from it.
 */
public class SignAddressEntity {
    public int ID;
    public String name;
    public String address;
    public double lat;
    public double lng;
    public int distance;
}
