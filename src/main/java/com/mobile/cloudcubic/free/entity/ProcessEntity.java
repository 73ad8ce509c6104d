/*
 * A serializable approval process node: its name, the chosen audit role name, an audit type and
 * the reviewer or role id.
 */
package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;

/**
 * 流程节点
 */
public class ProcessEntity implements Serializable {
    public int id;
    public String nodeName;//节点名称
    public String addAuditStatus;//审核角色名称
    public int processType;//审核类型
    public int userId;//审核人/角色id
}
