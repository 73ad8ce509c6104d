/*
 * Holds one worker's contact, bank and amount fields as public values; being Serializable it is
 * written out whole, so stockRows elements must be serializable as well.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import com.mobile.cloudcubic.home.entity.AllTitleBar;

import java.io.Serializable;
import java.util.List;

/** 添加工人对象 */
public class PeopleInfo implements Serializable{

	public int id;
	public String name, pinyin, headUrl, mobile, bankName, bankAccount;
	public String realPrice, ysTotal, ysRealTotal, ysTotalRemain,ysPrice,ysRemain;//工种价格，预算总金额，实发合计，预算余额
	public int isOpenXZ,isOpenTotalXZ;//是否选择个人预算，和支付工资的类型
	public List<AllTitleBar> stockRows;
}
