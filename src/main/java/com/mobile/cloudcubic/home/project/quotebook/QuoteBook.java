/*
 * Holds one quote book of a project as values fixed in the constructor: id, name, count, status
 * text, creation time, and two lists of attachments, one for pictures and one for PDFs.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import java.util.List;

/**
 * A quote book of a project with its picture and PDF attachments.
 */
public class QuoteBook {

	private int id;
	private String name;
	private int count;
	/**
	 * status has no getter; callers read only statusStr.
	 */
	private int status;
	private String statusStr;
	private String createTime;
	/**
	 * Both lists keep the references passed to the constructor, so changes the caller makes to
	 * those lists show up here.
	 */
	private List<Attach> attachment;
	private List<Attach> pdfment;

	public QuoteBook(int id, String name, int count, int status, String statusStr, String createTime,
			List<Attach> attachment, List<Attach> pdfment) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.status = status;
		this.statusStr = statusStr;
		this.createTime = createTime;
		this.attachment = attachment;
		this.pdfment = pdfment;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<Attach> getAttachment() {
		return attachment;
	}

	public List<Attach> getPdfment() {
		return pdfment;
	}
}
