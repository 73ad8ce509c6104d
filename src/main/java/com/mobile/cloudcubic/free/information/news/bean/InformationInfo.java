/*
 * Data holder for one information list entry, with public fields set one by one from a server row;
 * pics starts as an empty list.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import java.util.ArrayList;

public class InformationInfo {
    public ArrayList<String> pics = new ArrayList<>();
    public int status;
    public String statusStr;//状态
    public String time;
    public int id;
    public String title;
    public String imgUrl;
    public String name;
    public int overStatus;//1过期
    public String content;
    public int isRead;//0未阅读 1已阅读
}
