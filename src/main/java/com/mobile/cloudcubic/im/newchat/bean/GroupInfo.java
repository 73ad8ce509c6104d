/*
 * Plain holder for one group row, filled field by field from JSON.
 */
package com.mobile.cloudcubic.im.newchat.bean;

/**
 * 群组列表的一行：群 id、名称、头像、介绍。
 */
public class GroupInfo {
    public String groupId;
    public String groupname;
    public String groupavatars;
    public String introduce;
}
