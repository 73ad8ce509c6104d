package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.util.ArrayList;

/**
 * One line of a service's explanation (e.g. visit time, completion note) with its pictures.
 */
public class ServiceExplainInfo {
    public String title;
    public String content;
    public ArrayList<String> picList = new ArrayList<>();
}
