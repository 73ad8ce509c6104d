package com.mobile.cloudcubic.home.customer.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录数据实体类
 */

public class FollowBenas {
	/**
	 * Both lists start empty, never null, so callers can add to them directly.
	 */
	public int id;//id
	public String name;//客户跟进 ，工程维护 ，设计跟进，业务跟进，其他
	public String headUrl;//人头像
	public String content;//跟进内容
	public String nextFollow;//下次跟进
	public String date;//跟进时间
	public int projectId;//项目id
	public int replyCount;//点评数量
	public List<ReplyRows> commentContents = new ArrayList<ReplyRows>();//点评
	public List<String> commentPics = new ArrayList<String>();//点评图片
}
