/*
 * Plain data holder pairing an integer id with a name string.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

public class SignChildInfo {

    public int id;
    public String name;
}
