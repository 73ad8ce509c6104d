/*
 * Pairs a name with a count string or an int type; the constructors taking a count set type to -1,
 * while the type constructor leaves count null.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

public class CountInfo {

	public int type;
	public String name;
	public String count;
	public boolean isOver;
	
	public CountInfo(String name, String count) {
		this.name = name;
		this.count = count;
		this.isOver = false;
		this.type = -1;
	}
	
	public CountInfo(String name, int type) {
		this.name = name;
		this.isOver = false;
		this.type = type;
	}

	public CountInfo(String name, String count,boolean isOver) {
		super();
		this.name = name;
		this.count = count;
		this.isOver = isOver;
		this.type = -1;
	}
}
