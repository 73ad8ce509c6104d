package com.mobile.cloudcubic.home.coordination.camera.entity;

/**
 * The account on the camera network; three_number "0517401" stands for no account.
 */
public class Account {
    public String three_number = "0517401";
    public String email;
    public String phone;
}
