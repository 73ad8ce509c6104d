/*
 * Serializable holder for one discussion group: id, portrait, name, member limit, creation time,
 * number, creator id and introduction, all as strings, plus an optional nested GroupUserInfo.
 * Every field is reached through a plain getter and setter pair with no checks. GroupUserInfo is
 * also Serializable, so the nested user goes along when the model is serialized.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 云讨论群组实体
 */
public class GroupModel implements Serializable {
    private String groupid;//群ID
    private String portrait;//头像
    private String name;//群名称
    /**
     * The member limit is a String, so a numeric comparison against the group size needs parsing
     * first.
     */
    private String max_number;//群人数上限
    /**
     * Kept as the raw string supplied; no date parsing happens here.
     */
    private String creat_datetime;//创建时间
    private String number;//群编号
    private String create_user_id;//创建人id
    private String introduce;//简介
    /**
     * Null until setGroupinfo is called; the getter returns the same instance, not a copy.
     */
    private GroupUserInfo groupinfo;

    public GroupUserInfo getGroupinfo() {
        return groupinfo;
    }

    public void setGroupinfo(GroupUserInfo groupinfo) {
        this.groupinfo = groupinfo;
    }

    public String getgroupid() {
        return groupid;
    }

    public void setgroupid(String groupid) {
        this.groupid = groupid;
    }


    public String getportrait() {
        return portrait;
    }

    public void setportrait(String portrait) {
        this.portrait = portrait;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getmax_number() {
        return max_number;
    }

    public void setmax_number(String max_number) {
        this.max_number = max_number;
    }


    public String getcreat_datetime() {
        return creat_datetime;
    }

    public void setcreat_datetime(String creat_datetime) {
        this.creat_datetime = creat_datetime;
    }


    public String getnumber() {
        return number;
    }

    public void setnumber(String number) {
        this.number = number;
    }


    public String getcreate_user_id() {
        return create_user_id;
    }

    public void setcreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }


    public String getintroduce() {
        return introduce;
    }

    public void setintroduce(String introduce) {
        this.introduce = introduce;
    }


}
