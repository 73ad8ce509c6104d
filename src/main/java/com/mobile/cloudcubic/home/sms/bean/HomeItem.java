package com.mobile.cloudcubic.home.sms.bean;

/**
 * An entry of the SMS home grid: icon and name.
 */
public class HomeItem {
    public int icon;
    public String name;

    public HomeItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
