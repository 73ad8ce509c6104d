package com.mobile.cloudcubic.home.project.rectification.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * One reply to a follow-up entry; replyUserName is empty when it answers the entry itself.
 */
public class FollowUpDeatilsReplyItem {

    public int replyId;
    public String userName;
    public String replyUserName;
    public String remark;
    public List<FileProjectDynamic> imageRows;
}
