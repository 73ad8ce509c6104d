package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.mine.entity.ImagePath;

import java.util.List;

/**
 * Score of one construction stage: average grade, number of raters and comments, and the star
 * images that draw the average.
 */
public class Speed {

	private int id;
	private String name;
	private String avgGrade;
	private String totalPerson;
	private String totalcomment;
	private List<ImagePath> myavgstartimgpath;

	public Speed(int id, String name, String avgGrade, String totalPerson, String totalcomment, List<ImagePath> myavgstartimgpath) {
		this.id = id;
		this.name = name;
		this.avgGrade = avgGrade;
		this.totalPerson = totalPerson;
		this.totalcomment = totalcomment;
		this.myavgstartimgpath = myavgstartimgpath;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTotalPerson() {
		return totalPerson;
	}

	public String getTotalcomment() {
		return totalcomment;
	}

	public List<ImagePath> getMyavgstartimgpath() {
		return myavgstartimgpath;
	}
}
