/*
 * Holds one diary entry built by one of two constructors and read through getters only; with no
 * setters, its fields don't change after construction, although the image list is shared by
 * reference. The two constructors take the same values in different orders, and only the
 * eight-argument one sets auditstate.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 日记本中的一篇日记：内容、阶段、时间、图片、评论数、审核状态。
 */
public class DiaryItemEntity implements Serializable {
    private int diaryid;
    private int commentcount;
    private String diaryContent;
    private String typeName;
    private String addtime;
    private ArrayList<String> imageUrls;
    private String auditstateStr;
    /** "1" 表示可编辑（未通过审核） */
    private String auditstate;

    /**
     * Seven-argument form, with diaryid last; auditstate is left null, so getAuditstate returns
     * null for entries built this way.
     */
    public DiaryItemEntity(int commentcount, String diaryContent, String typeName, String addtime,
                           ArrayList<String> imageUrls, String auditstateStr, int diaryid) {
        this.commentcount = commentcount;
        this.diaryContent = diaryContent;
        this.typeName = typeName;
        this.addtime = addtime;
        this.imageUrls = imageUrls;
        this.auditstateStr = auditstateStr;
        this.diaryid = diaryid;
    }

    /**
     * Reorders its arguments into the seven-argument constructor, then sets auditstate, the one
     * field that constructor leaves unset.
     */
    public DiaryItemEntity(int diaryid, int commentcount, String diaryContent, String auditstateStr,
                           String auditstate, String typeName, String addtime, ArrayList<String> imageUrls) {
        this(commentcount, diaryContent, typeName, addtime, imageUrls, auditstateStr, diaryid);
        this.auditstate = auditstate;
    }

    public int getdiaryid() {
        return diaryid;
    }

    public int getcommentcount() {
        return commentcount;
    }

    public String getdiaryContent() {
        return diaryContent;
    }

    public String gettypeName() {
        return typeName;
    }

    public String getaddtime() {
        return addtime;
    }

    /**
     * Returns the list given to the constructor, not a copy, so changes made through it show in
     * this entry.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getauditstateStr() {
        return auditstateStr;
    }

    public String getAuditstate() {
        return auditstate;
    }
}
