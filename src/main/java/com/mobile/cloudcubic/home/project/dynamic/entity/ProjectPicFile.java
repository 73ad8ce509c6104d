package com.mobile.cloudcubic.home.project.dynamic.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;

import java.util.List;

/**
 * Files of a project uploaded on one day, split into pictures and documents.
 */
public class ProjectPicFile {

	public String time;
	public List<ProjectFile> picList;
	public List<ProjectFile> docList;
}
