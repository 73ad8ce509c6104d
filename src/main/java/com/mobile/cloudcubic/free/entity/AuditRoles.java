/*
 * Data for one approval role option: ids, hint text and the names already chosen.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 审核角色选项
 */
public class AuditRoles {
    public String name;
    public String auditRole;//已选的岗位/人员名称
    public String roleHint;
    public int roleId;
    public int approvalId;
    public int isCheck;
    public int isSelect;
}
