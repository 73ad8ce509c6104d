/*
 * Holds one information post: title, content, image path, poster name and avatar, formatted time
 * and type label, plus two int counters. The fields are public and also have matching getters and
 * setters, so both routes read and write the same storage. An instance is filled either by the
 * full constructor or by the empty one followed by setters.
 */
package com.mobile.cloudcubic.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable; the Bitmap field is transient, so bm is not carried when the item is serialized.
 */
public class InformationModel implements Serializable {
    public int id;//id号
    /**
     * Despite its name, this int holds what its comment calls the reply count.
     */
    public int type;//回复数
    public int count;//点赞数
    public String title;//标题
    public String content;//内容
    public String ImagePath;//内容配图
    public String username;//发布人
    public String userimages;//发布人头像
    public String timeStr;//格式化后的时间
    public String typeStr;//问答还是建议标识

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public int gettype() {
        return type;
    }

    public void settype(int type) {
        this.type = type;
    }

    public int getcount() {
        return count;
    }

    public void setcount(int count) {
        this.count = count;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return ImagePath;
    }

    /**
     * The assignment needs no "this." because the parameter imagePath differs in case from the
     * field ImagePath, so nothing is shadowed.
     */
    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getuserimages() {
        return userimages;
    }

    public void setuserimages(String userimages) {
        this.userimages = userimages;
    }

    public String gettimeStr() {
        return timeStr;
    }

    public void settimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String gettypeStr() {
        return typeStr;
    }

    public void settypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public transient Bitmap bm;

    /**
     * Returns null on a deserialized copy, and on any instance built by either constructor, until
     * setbm is called.
     */
    public Bitmap getbm() {
        return bm;
    }

    public void setbm(Bitmap bm) {
        this.bm = bm;
    }

    public InformationModel(int id, int type, int count, String title, String content, String imagePath, String username, String userimages, String timeStr, String typeStr) {
        this.id = id;
        this.type = type;
        this.count = count;
        this.title = title;
        this.content = content;
        this.ImagePath = imagePath;
        this.username = username;
        this.userimages = userimages;
        this.timeStr = timeStr;
        this.typeStr = typeStr;
    }

    /**
     * Leaves the ints at 0 and every string and the bitmap at null, for filling later through
     * setters or the public fields.
     */
    public InformationModel() {
    }

    /**
     * Always returns 0, whatever type or typeStr hold.
     */
    public int getItemType() {
        return 0;
    }
}
