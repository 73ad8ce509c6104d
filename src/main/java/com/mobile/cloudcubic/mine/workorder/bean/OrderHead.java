package com.mobile.cloudcubic.mine.workorder.bean;

import com.mobile.cloudcubic.utils.Utils;

/**
 * Shared values of the work-order screens: the handler address of their requests (the callers send
 * it as a whole URL, so it starts with the app's backend host) and the request code of the
 * create-order screen.
 */
public class OrderHead {
    public static final String head = Utils.getHost() + "/newmobilehandle";
    public static final int submitResult = 1001;
}
