package com.mobile.cloudcubic.mine.entity;

/**
 * A cooperating company: name, picture, contact numbers, grades and the star images of its score.
 */
public class Coherent {
    public int id;
    public int goodgrade;
    public int avgscore;
    public String[] startImgPath;
    public int commentrecore;
    public String companyName;
    public String complaintmobile;
    public String tel;
    public String CompanyImgUrl;
}
