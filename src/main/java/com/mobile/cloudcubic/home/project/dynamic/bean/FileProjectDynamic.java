package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.ArrayList;

/**
 * File entry. When fileType is 2 it is a folder-like node whose children sit in files.
 */
public class FileProjectDynamic {

	public int fileType;//0文档 1图片 2树形文档
	public String fileName;//文件名
	public String size;//文件的大小
	public String url;//文件的地址
	public int id;//主键ID
	public int isDwg;//是否是Dwg文件
	/**
	 * Nested entries of the same type, so a tree can be any depth.
	 */
	public ArrayList<FileProjectDynamic> files;
}
