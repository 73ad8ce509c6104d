package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A labelled count of the report statistics (submitted, not submitted, read...).
 */
public class CommitInfo {
    public String name;
    public int count;

    public CommitInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
