package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

/**
 * A person in charge of an after-sale service.
 */
public class PrincipalInfo {
    public String name;
    public String headUrl;
}
