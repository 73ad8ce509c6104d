package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * A construction stage that a project node can be put under; isChonse 1 marks the chosen one.
 */
public class AreaMaterial implements Serializable {

	public String ID;
	public String areaName;
	public int isChonse;
}
