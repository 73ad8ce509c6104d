package com.mobile.cloudcubic.home.project.rectification.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * One follow-up entry: who wrote it, its state, text, images and the replies shown under it.
 */
public class FollowUpDeatilsItem {

    public int id;
    public String avatar;
    public String userName;
    public String replyUserName;
    public int state;
    public String stateStr;
    public String createTime;
    public String remark;
    public int replyCount;
    public int isReply;
    public List<FileProjectDynamic> imageRows;
    public List<FollowUpDeatilsReplyItem> replyRows;
}
