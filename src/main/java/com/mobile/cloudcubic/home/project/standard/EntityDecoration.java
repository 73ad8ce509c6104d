/*
 * Holds one decoration-standard article row: id, image url, title and summary.
 */
package com.mobile.cloudcubic.home.project.standard;

public class EntityDecoration {
	public int id;
	public String urlHead;
	public String dTitle;
	public String dContent;
}
