/*
 * Mutable Serializable bean for one news item, with a getter and a setter for each field. Which
 * fields carry data depends on ItemType: per the class note, rows of type 1 use the top* fields
 * and rows of type 0 use Title, Text, Date and Imgurl. Nothing here checks that the fields match
 * the type.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;

/**
 * 一条资讯；ItemType 1 是顶部头条（top*），0 是普通新闻
 */
public class NewsModel implements Serializable {
    private int ItemType;
    private int Id;
    private String Title;
    private String Text;
    private String Date;
    private String Imgurl;
    private int Iscollect;
    private String toptitle;
    private String topimg;
    private String toptime;

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getImgurl() {
        return Imgurl;
    }

    public void setImgurl(String Imgurl) {
        this.Imgurl = Imgurl;
    }

    public int getIscollect() {
        return Iscollect;
    }

    public void setIscollect(int Iscollect) {
        this.Iscollect = Iscollect;
    }

    public String gettoptitle() {
        return toptitle;
    }

    public void settoptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public String gettopimg() {
        return topimg;
    }

    public void settopimg(String topimg) {
        this.topimg = topimg;
    }

    public String gettoptime() {
        return toptime;
    }

    /**
     * Writes toptime, which gettoptime reads back.
     */
    public void settoptitme(String toptime) {
        this.toptime = toptime;
    }
}
