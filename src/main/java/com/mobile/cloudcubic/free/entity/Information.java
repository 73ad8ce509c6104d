package com.mobile.cloudcubic.free.entity;

/**
 * 公告资讯
 */
public class Information {
    public int id;
    public String name;//标题
    public String content;
    public String userName;//发布人
    public String createTime;
    public int isExmine;//1:待审核
    public int isRead;//0:未读
    public int isgq;//1:已过期
}
