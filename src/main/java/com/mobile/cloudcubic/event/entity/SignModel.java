/*
 * Holds either a ranking row (user, avatar, grade, count) or a month summary (sign-day number,
 * year, month, rows). RankingAdapter reads the avatar, username, grade and count.
 */
package com.mobile.cloudcubic.event.entity;

import java.util.ArrayList;

/**
 * 签到：排行榜的一行（用户、头像、等级、次数），或当月签到情况（累计天数、年月、签到日）
 */
public class SignModel {
    private int userid;
    private String Avatars;
    private String grade;
    private String username;
    /**
     * Kept as a String so it can be passed to TextView.setText as text, not as a resource id.
     */
    private String count;
    private String signDayNum;
    /**
     * Year and userid have setters but no getters here.
     */
    private String year;
    private String Month;
    /**
     * The list's contents are taken as given; nothing in this class parses or checks them.
     */
    private ArrayList<String> rows;

    public void setuserid(int userid) {
        this.userid = userid;
    }

    public String getAvatars() {
        return Avatars;
    }

    public void setAvatars(String Avatars) {
        this.Avatars = Avatars;
    }

    public String getgrade() {
        return grade;
    }

    public void setgrade(String grade) {
        this.grade = grade;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getcount() {
        return count;
    }

    public void setcount(String count) {
        this.count = count;
    }

    public void setyear(String year) {
        this.year = year;
    }

    /**
     * Returns the value stored by setlxsignDayNum, since the getter and setter names differ.
     */
    public String getsignDayNum() {
        return signDayNum;
    }

    /** 连续签到天数 */
    public void setlxsignDayNum(String signDayNum) {
        this.signDayNum = signDayNum;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public ArrayList<String> getrows() {
        return rows;
    }

    public void setrows(ArrayList<String> rows) {
        this.rows = rows;
    }
}
