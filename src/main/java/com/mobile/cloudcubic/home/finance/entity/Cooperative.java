package com.mobile.cloudcubic.home.finance.entity;

/**
 * A cooperating company (contractor unit) in the deposit list.
 */
public class Cooperative {
    public int id;
    public int status;
    public String companyName;
    public String companyCode;
    public String companyAddress;
    public String companyTel;
    public String imglogo;
    public String statusStr;
    public String statusbackcolor;
    public String statusfontcolor;
}
