package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * Selectable file row; fileCheck tracks whether the user has picked it.
 */
public class ProjectFile {

	public boolean fileCheck;//是否已选择
	public String fileName;//文件名
	public String fileSize;//文件大小
	public String filePath;//文件地址
	public int fileType;//文件类型
	public int id;//主键ID
	public String uploadName;//上传人名字
	public String uploadTime;//上传时间
}
