/*
 * Serializable data holder for one event entry, with state, title, rule text, time range,
 * audience, poster avatar, comment count and top images. Every field is private and is reached
 * only through a plain getter and setter pair, with no checks, parsing or derived values. Fields
 * that are never set keep Java defaults: ints are 0, strings and the image list are null, and
 * itemType alone starts at ITEM_TYPE_0.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EventModel implements Serializable {
    /**
     * Only two item type values are declared here, but setItemType accepts any int without
     * checking it against them.
     */
    public static final int ITEM_TYPE_0 = 0;
    public static final int ITEM_TYPE_1 = 1;
    /**
     * Kept as an int that defaults to 0, separate from the string hobbyperson below; nothing in
     * this class keeps the two in step.
     */
    private int isThump;//是否点赞
    /**
     * Starts at ITEM_TYPE_0, so an entry whose type is never set takes the type-0 path.
     */
    private int itemType = ITEM_TYPE_0;//区分综合界面的item点击进入什么样的界面
    private int id;//id号
    private String title;//标题
    private String year;//年
    /**
     * An unset isEnd stays 0, which its own comment reads as the in-progress state.
     */
    private int isEnd;//0进行中1未开始2已结束
    private String regulation;//题目
    private String remarks;//备注
    /**
     * Start and end times are raw strings stored as given; nothing here parses or compares them.
     */
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String activeobj;//活动对象
    private String type;//哪种活动

    private String imagePath;//用户头像
    private String createtime;//发布时间
    /**
     * Held as a String, so a caller that wants to do arithmetic must parse it first.
     */
    private String commentcount;//评论数
    private String hobbyperson;//是否点赞
    /**
     * Null until settopImagePaths is called; the getter returns the stored list itself, so changes
     * made by the caller show up in this object.
     */
    private ArrayList<String> topImagePaths;//顶部图片数组

    public int getIsThump() {
        return isThump;
    }

    public void setIsThump(int isThump) {
        this.isThump = isThump;
    }

    public ArrayList<String> gettopImagePaths() {
        return topImagePaths;
    }

    public void settopImagePaths(ArrayList<String> topImagePaths) {
        this.topImagePaths = topImagePaths;
    }


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getyear() {
        return year;
    }

    public void setyear(String year) {
        this.year = year;
    }


    public int getisEnd() {
        return isEnd;
    }

    public void setisEnd(int isEnd) {
        this.isEnd = isEnd;
    }


    public String getregulation() {
        return regulation;
    }

    public void setregulation(String regulation) {
        this.regulation = regulation;
    }


    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }


    public String getstarttime() {
        return starttime;
    }

    public void setstarttime(String starttime) {
        this.starttime = starttime;
    }


    public String getendtime() {
        return endtime;
    }

    public void setendtime(String endtime) {
        this.endtime = endtime;
    }


    public String getactiveobj() {
        return activeobj;
    }

    public void setactiveobj(String activeobj) {
        this.activeobj = activeobj;
    }


    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }


    public String getimagePath() {
        return imagePath;
    }

    public void setimagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    public String getcreatetime() {
        return createtime;
    }

    public void setcreatetime(String createtime) {
        this.createtime = createtime;
    }


    public String getcommentcount() {
        return commentcount;
    }

    public void setcommentcount(String commentcount) {
        this.commentcount = commentcount;
    }


    public String gethobbyperson() {
        return hobbyperson;
    }

    public void sethobbyperson(String hobbyperson) {
        this.hobbyperson = hobbyperson;
    }


}
