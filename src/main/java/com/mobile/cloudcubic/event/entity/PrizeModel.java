/*
 * Holds one prize record. PrizeAdapter reads the avatar, remarks, time and user name through the
 * getters, while id can be set but has no getter.
 */
package com.mobile.cloudcubic.event.entity;

/**
 * 一条中奖记录：中奖人、头像、奖品、时间
 */
public class PrizeModel {
    private int id;
    /**
     * Capitalized field, with accessors named getAvatars and setAvatars to match.
     */
    private String Avatars;
    private String remarks;
    private String time;
    private String userName;

    public void setid(int id) {
        this.id = id;
    }

    public String getAvatars() {
        return Avatars;
    }

    public void setAvatars(String Avatars) {
        this.Avatars = Avatars;
    }

    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public String getuserName() {
        return userName;
    }

    public void setuserName(String userName) {
        this.userName = userName;
    }
}
