package com.mobile.cloudcubic.mine.workorder.bean;

import java.util.List;

/**
 * A reply to a work order; issys is "1" for a reply of the system's staff.
 */
public class OrderReplyInfo {
    public int id;
    public String headUrl;
    public String name;
    public String content;
    public String time;
    public String issys;
    public List<String> pisList;
}
