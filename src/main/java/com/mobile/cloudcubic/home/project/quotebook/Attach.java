package com.mobile.cloudcubic.home.project.quotebook;

/**
 * An attachment of a quote book: its path and its file suffix.
 */
public class Attach {

	private String imagePath;
	private String houzhui;

	public Attach(String imagePath, String houzhui) {
		this.imagePath = imagePath;
		this.houzhui = houzhui;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getHouzhui() {
		return houzhui;
	}
}
