package com.mobile.cloudcubic.home.sms.bean;

/**
 * 短信客户端 实体
 *
 */
public class SmsCustomerBean {
	/**
	 * number is a head count; what it counts depends on peopleType.
	 */
	public int  id, number;//id,人数
	public String company = "", name, img, mobile = "",positionStr,nameStr,eCode,pinyin; //公司名称，名字，头像地址 、手机号、职位、姓名显示、成员编码、拼音
	public boolean isSelect;//是否选中	
	public int peopleType;//查询类型 1=公司数量，2=员工数量
}
