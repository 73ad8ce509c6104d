/*
 * Holds one comment and the list of replies under it; the fields are public and set directly.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a housing post, with the replies made to it (childRow).
 */
public class ReplyRows {
    public int id;
    public String content;
    public String nickName;
    public String avatar;
    public String createtime;
    /**
     * Starts as an empty list so a comment from the first constructor can be looped over for
     * replies right away.
     */
    public List<ReplyRows> childRow = new ArrayList<>();

    public ReplyRows(int id, String content, String nickName, String avatar, String createtime) {
        this.id = id;
        this.content = content;
        this.nickName = nickName;
        this.avatar = avatar;
        this.createtime = createtime;
    }

    public ReplyRows(int id, String content, String nickName, String avatar, String createtime, List<ReplyRows> childRow) {
        // Runs the shorter constructor first, then swaps the empty list for the given one.
        this(id, content, nickName, avatar, createtime);
        this.childRow = childRow;
    }
}
