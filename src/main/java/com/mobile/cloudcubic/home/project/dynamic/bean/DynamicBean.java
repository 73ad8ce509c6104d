package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * One dynamic log entry. Status is kept as a string here, while ProjectDynamicBean stores it as an
 * int.
 */
public class DynamicBean {

		public int id;//ID
		public String logTime;//记录日期
		public String createTime;//创建日期
		public int module;//模块
		public String moduleName;//模块名称
		public int cspId;//业务ID
		public String status;//验收是否通过
		public String statusStr;//验收是否通过
		public String title;//父节点
		public String name;//子节点1
		public String avatars;//责任人头像
		public String realName;//责任人名称
		public String avatars1;//验收人头像
		public String realName1;//验收人名称
		public String logContent;//描述
		public String backColor;//背景颜色
		public String textColor;//字体颜色
		public int commentCount;//评论数量
		/**
		 * Holds only the newest comments; commentCount carries the full total.
		 */
		public List<ProjectDynamicRemarkBean> markList;//最新的评论
		public int nodeCount;//节点数量
		public int attachmentCount;//附件数量
		public int isCollect;
}
