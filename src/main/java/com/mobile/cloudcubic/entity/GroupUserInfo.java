/*
 * Carries one user's id, mobile, name and avatar as strings; the fields can only be set through
 * the constructor, because no setters exist, and the class is Serializable so it can travel inside
 * GroupModel.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class GroupUserInfo implements Serializable {

    private String id;//id号
    private String mobile;//手机号
    private String username;//用户名
    private String avatars;//用户头像

    public String getMobile() {
        return mobile;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatars() {
        return avatars;
    }

    public GroupUserInfo(String id, String mobile, String username, String avatars) {
        this.id = id;
        this.mobile = mobile;
        this.username = username;
        this.avatars = avatars;
    }

}
