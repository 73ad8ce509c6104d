package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * Event telling report lists to reload: changType 0 refreshes the list named className, 1 searches
 * it for keyWord (allType: all reports or mine).
 */
public class AllChange {
    public int changType;
    public int allType;
    public String className;
    public String keyWord;
}
