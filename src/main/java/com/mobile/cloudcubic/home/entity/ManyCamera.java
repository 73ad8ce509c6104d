/*
 * Serializable, so a set can be put into an Intent or Bundle; pic is null until assigned.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 连拍多图集中的一个图集：标题与图片路径
 */
public class ManyCamera implements Serializable {
	public String title;
	public ArrayList<String> pic;
}
