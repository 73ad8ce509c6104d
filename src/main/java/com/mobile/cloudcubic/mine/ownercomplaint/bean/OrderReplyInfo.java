package com.mobile.cloudcubic.mine.ownercomplaint.bean;

import java.util.List;

/**
 * A reply to an owner's complaint, or the owner's own evaluation of it (with its score).
 */
public class OrderReplyInfo {
    public String headUrl;
    public String name;
    public String content;
    public String time;
    public int score;
    public List<String> pisList;
}
