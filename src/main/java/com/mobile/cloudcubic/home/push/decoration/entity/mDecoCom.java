/*
 * Holds one decoration company exactly as the caller built it and hands its values out through
 * getters; nothing is computed or checked, and the coordinates and distance stay as the strings
 * given.
 */
package com.mobile.cloudcubic.home.push.decoration.entity;

/**
 * A decoration company of the directory: name, logo, level, map position (x longitude,
 * y latitude), distance, commission range (tc) and rating (isavg holds the five star images).
 */
public class mDecoCom {
    private int id;
    private String companyName;
    private String logo;
    private int user_level;
    private int isopencloudserver;
    /**
     * Kept as strings, so a caller placing the company on a map has to parse them into numbers
     * itself.
     */
    private String x;
    private String y;
    private String distance;
    private String complaintmobile;
    private String tc;
    private int isRathingIndex;
    private int commentCount;
    /**
     * The constructor stores the array it is given and getIsavg returns that same array, so
     * changes made through either reference show in this object.
     */
    private int[] isavg;

    /**
     * Argument order follows the field order, so x comes before y.
     */
    public mDecoCom(int id, String companyName, String logo, int user_level, int isopencloudserver, String x, String y,
                    String distance, String complaintmobile, String tc, int isRathingIndex, int commentCount, int[] isavg) {
        this.id = id;
        this.companyName = companyName;
        this.logo = logo;
        this.user_level = user_level;
        this.isopencloudserver = isopencloudserver;
        this.x = x;
        this.y = y;
        this.distance = distance;
        this.complaintmobile = complaintmobile;
        this.tc = tc;
        this.isRathingIndex = isRathingIndex;
        this.commentCount = commentCount;
        this.isavg = isavg;
    }

    /**
     * The id, the user level and the isopencloudserver value are plain ints taken with no range
     * check.
     */
    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getIsopencloudserver() {
        return isopencloudserver;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getDistance() {
        return distance;
    }

    public String getTc() {
        return tc;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int[] getIsavg() {
        return isavg;
    }
}
