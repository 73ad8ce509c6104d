/*
 * Plain data: a title string and its list of SignChildInfo entries.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

import java.util.ArrayList;

public class SignInfo {

    public String title;
    public ArrayList<SignChildInfo> contents;
}
