/*
 * Holds one review of a company: a list of ImagePath score items plus remark, creation time and
 * reviewer name, all fixed at construction.
 */
package com.mobile.cloudcubic.mine.entity;

import java.util.List;

/**
 * One review of the company: its score items, average grade, remark, time and reviewer.
 */
public class Rows {
    private int id;
    private List<ImagePath> setStratImgPath;
    private String avggrade;
    private String remark;
    private String createtime;
    private String username;

    public Rows(int id, List<ImagePath> setStratImgPath, String avggrade, String remark, String createtime, String username) {
        this.id = id;
        // The list reference is stored as passed, and getSetStratImgPath returns that same list,
        // so a change made through either is seen by both.
        this.setStratImgPath = setStratImgPath;
        this.avggrade = avggrade;
        this.remark = remark;
        this.createtime = createtime;
        this.username = username;
    }

    public List<ImagePath> getSetStratImgPath() {
        return setStratImgPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUsername() {
        return username;
    }
}
