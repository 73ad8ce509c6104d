/*
 * Plain data holder pairing a company name with its code.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

public class Company {
	public String name;//公司名称
	public String companycode;//公司编号
}
