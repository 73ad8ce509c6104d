package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * Project-wide dynamic entry. It differs from DynamicBean by its int status and its project
 * fields.
 */
public class ProjectDynamicBean {

	public int id;//ID
	public String logTime;//记录日期
	public String createTime;//创建日期
	public int module;//模块
	public String moduleName;//模块名称
	public int cspId;//业务ID
	public int status;//验收是否通过
	public String statusStr;//验收是否通过
	public String name;//父节点
	public int projectId;//项目id
	public String projectName;  //项目名称
	public String realName;//责任人名称
	public String avatars;//责任人头像
	public String logContent;//描述
	public String backColor;//背景颜色
	public String textColor;//字体颜色
	public int commentCount;//评论数量
	public List<ProjectDynamicRemarkBean> markList;//最新的评论
	public int nodeCount;//节点数量
	public int attachmentCount;//附件数量
	public int isCollect;
}
