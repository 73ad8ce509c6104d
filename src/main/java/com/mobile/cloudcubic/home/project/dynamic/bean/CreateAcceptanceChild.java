package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * One acceptance item. Which image list applies depends on typePe.
 */
public class CreateAcceptanceChild {
	public int id;//主键ID
	public int tImageCount;//审核图片的数量
	public String tRemark;//审核的备注
	public int imageCount;//非分享的图片数量
	public List<ProjectPersonBean> acimglist;
	public String realName;//审核人名字
	public String acceptanceCount;//未验收数量
	public String remark;//备注
	public String name;//验收项目名称
	public List<ImageBean> mImgs;//合作开快件申请单位的图片
	public List<ImageBean> templemImgs;//模板验收的图片
	public String avatar;//头像
	public String createTime;
	public int isScan;//2或者3 表示扫描切图或扫描切图返回
	public int state;//状态 
	public String imgUrl;
	/**
	 * Selects the acceptance variant, using the same numbering as templateTypeId in
	 * ProjectAcceptanceBean.
	 */
	public int typePe;//  0模板验收  1合作开启验收  2新的   3代建单位验收
	public String stateStr;
}
