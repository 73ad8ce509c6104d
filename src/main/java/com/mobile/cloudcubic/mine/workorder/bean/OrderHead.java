package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * Shared values of the work-order screens: the handler path of their requests and the request code
 * of the create-order screen.
 */
public class OrderHead {
    public static final String head = "/newmobilehandle";
    public static final int submitResult = 1001;
}
