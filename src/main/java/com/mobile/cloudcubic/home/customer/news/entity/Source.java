/*
 * Plain data holder for a named option with a numeric id.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

public class Source {
	 public int id;
	 public String name;//名称
}
