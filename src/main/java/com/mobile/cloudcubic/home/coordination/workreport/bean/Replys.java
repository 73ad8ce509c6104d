package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.util.ArrayList;

/**
 * A reply (comment) with its answers; also posted as the unread-count event of a report list
 * (count, str: the list name, allType).
 */
public class Replys {
    public int id;
    public String name;
    public String headUrl;
    public String time;
    public String content;
    public String evaluate;
    public ArrayList<ChildReply> childReplies = new ArrayList<>();
    public int count;
    public String str;
    public int allType;
}
