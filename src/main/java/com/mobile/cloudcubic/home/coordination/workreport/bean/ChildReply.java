package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * An answer to a reply: who wrote it, to whom, and its text.
 */
public class ChildReply {
    public int id;
    public String name;
    public String replyUserName;
    public String content;
}
