/*
 * A mutable row shared by several list screens. Which fields are set depends on the screen, and id
 * may hold an apply id or a contact id.
 */
package com.mobile.cloudcubic.im.newchat.bean;

/**
 * 联系人/群成员/好友申请：通讯录、群成员、群通知、邀请等列表共用的一行数据。
 */
public class LinkManInfo {
    public int id;
    public String name;
    public String nickname;
    public String mobile;
    public String headUrl;
    public String firstName;
    public String backcolor;
    /** 姓名拼音，排序用 */
    public String pinyin;
    /** 索引栏上的字母 */
    public String eCode;
    /** 1 群主，2 管理员 */
    public int membertype;
    public String groupId;
    public String groupName;
    public String introduce;
    public int type;
    public int isEdit;
    public int requestStatus;
    public String statusStr;
    public boolean isSelect;
}
