/*
 * Plain data holder for one custom content block: its id, title, state and count, and its list of
 * FollowUpDeatilsItem follow-up records.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;

import java.util.ArrayList;

/**
 * 设计进度详情中的自定义内容块：标题、状态（0 设计理念，其他为沟通）与其跟进记录
 */
public class DesignCustomContent {
    public int id;
    public String title;
    public int state;
    public int count;
    public ArrayList<FollowUpDeatilsItem> markRows;
}
