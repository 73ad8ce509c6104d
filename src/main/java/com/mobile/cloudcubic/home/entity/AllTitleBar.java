/*
 * A mutable item with public fields and no behaviour; besides id and name it carries key and price
 * strings that callers fill as needed.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 顶部切换栏/操作按钮的一项
 */
public class AllTitleBar implements Serializable {
	public int id;
	public String name;
	/** 1 为选中 */
	public int isCheck;
	/** 大于 0 时按此 dp 宽度显示 */
	public int width;
	public String keyName;
	public String keyUrl;
	public String ysPrice;
	public String realPrice;
	public String ysRemain;
}
