/*
 * Holds one comment on a follow-up record: author and reply names, text, time and picture URLs.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进-点评数据实体类
 */
public class ReplyRows {
	public int projectid;//项目ID
	public int id;
	public String userName;//用户姓名
	public String replyUserName;//回复用户姓名
	public String remark;//点评内容
	public int replyId;//回复ID
	public String replyTime;//回复时间
	public String replyHead;
	public List<String> picList = new ArrayList<String>();//点评图片URL
}
