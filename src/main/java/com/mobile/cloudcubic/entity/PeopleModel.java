/*
 * Serializable entry for a contact or chat-list row: ids, unread count, relation state, last
 * message, type flag, names, phone, signature, avatar and sort letters. Every field is private and
 * reached through a plain getter and setter pair with no checks or derivation. Unset ints are 0
 * and unset strings are null.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class PeopleModel implements Serializable {
    private int id;//id号
    /**
     * Defaults to 0 when never set.
     */
    private int lastreadmsgcount;//消息数量
    /**
     * An unset state stays 0, which is neither of the two values listed in its comment.
     */
    private int state;//用户状态,1-好友，2-陌生人
    private String Message;//最后一条聊天信息
    private String type;//标识 是群还是个人
    private String username;//用户名
    private String signature;//用户介绍
    private String realname;//真实姓名
    private String secusername;//手机号
    private String nickName;//用户名 首字母索引)
    private String avatars;//用户头像
    private String userId;//放到通讯录界面的头像
    /**
     * Stored as given; nothing here derives it from nickName or any other name.
     */
    private String sortLetters;//放到通讯录界面的拼音

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        // The assignment needs no "this." because the parameter message differs in case from the
        // field Message.
        Message = message;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getavatars() {
        return avatars;
    }

    public void setavatars(String avatars) {
        this.avatars = avatars;
    }


    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getrealname() {
        return realname;
    }

    public void setrealname(String realname) {
        this.realname = realname;
    }

    public String getsecusername() {
        return secusername;
    }

    public void setsecusername(String secusername) {
        this.secusername = secusername;
    }


    public String getsignature() {
        return signature;
    }

    public void setsignature(String signature) {
        this.signature = signature;
    }

    public void setlastreadmsgcount(int lastreadmsgcount) {
        this.lastreadmsgcount = lastreadmsgcount;
    }

    public int getlastreadmsgcount() {
        return lastreadmsgcount;
    }


    public void setstate(int state) {
        this.state = state;
    }

    public int getstate() {
        return state;
    }

}
