/*
 * A plain serializable holder. Writing it out needs every field to be serializable, which String
 * and ArrayList of String are; filePath stays null until assigned.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 缓存待上传的一批图片（序列化保存到本地文件）
 */
public class PicsFile implements Serializable {
	public String urlPath;
	public String projectNameStr;
	public String nameStr;
	public String fileSize;
	public String picsImgStr;
	public ArrayList<String> filePath;
}
