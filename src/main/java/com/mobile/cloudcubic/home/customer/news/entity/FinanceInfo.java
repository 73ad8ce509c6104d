package com.mobile.cloudcubic.home.customer.news.entity;

/**
 * 客户动态 财务信息
 */
public class FinanceInfo {
	/**
	 * Amounts are kept as strings exactly as received, not parsed.
	 */
	public int id;//id
	public String name;//名称
	public String receivable;//应收
	public String paid;//已收
	public String unpaid;//未收
}
