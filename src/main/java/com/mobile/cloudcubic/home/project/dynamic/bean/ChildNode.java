/*
 * Plain data holder for one entry of ProgressNodeBean's child-node list.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

public class ChildNode {

	public int id;
	public String name;
	public int status;
	public int chilCount;
	public String exception;
	public String exceptionColor;
}
