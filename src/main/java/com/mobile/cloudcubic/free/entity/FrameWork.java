/*
 * One node of the organization tree, holding its own id, its parent's id in pId and the MemberInfo
 * shown for it. FrameWorkActivity fills it from the id and parentId of server rows. It has only
 * plain accessors.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 组织树的数据: 节点id、父节点id 和 显示信息
 */
public class FrameWork {
    private int id;
    private int pId;
    private MemberInfo info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public MemberInfo getInfo() {
        return info;
    }

    public void setInfo(MemberInfo info) {
        this.info = info;
    }
}
