package com.mobile.cloudcubic.home.coordination.process.entity;

/**
 * Holds one row of an approval list; FragmentApprovalAll and FragmentApprovalIssued fill it from
 * the server response.
 */
public class Approval {
	public int id;
	/**标示*/
	public String name;
	/**表单id*/
	public String formId;
	/**头像*/
	public String urlHead;
	/**内容*/
	public String content;
	/**时间*/
	public String time;
	/**0=正在审批,1=不同意,2=同意*/
	public int isColor;
}
