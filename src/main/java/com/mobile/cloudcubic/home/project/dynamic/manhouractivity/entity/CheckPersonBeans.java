package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * Worker that can be picked for a man-hour record; pinyin orders the list and gives its letter.
 */
public class CheckPersonBeans {

    public int userId;
    public String userName;
    public String userAvatar;
    public String pinyin;

    public CheckPersonBeans(int userId, String userName, String userAvatar, String pinyin) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.pinyin = pinyin;
    }
}
