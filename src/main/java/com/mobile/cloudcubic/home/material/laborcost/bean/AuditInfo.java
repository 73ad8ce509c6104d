/*
 * Plain holder of one audit record's text and int fields, with no logic.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

/** 审核记录统一类 */
public class AuditInfo {

	public String serial,title,result,time,name,remark;
	public int userListType,status,audit, auditUserId;
}
