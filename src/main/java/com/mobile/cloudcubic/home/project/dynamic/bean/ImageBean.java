package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * One acceptance image: its path on the server and its label ("例图", "实图" or empty).
 */
public class ImageBean {
	public String path;
	public String type;
}
