/*
 * Holds one member of an organization tree: its own id, its parent's id and the member data. It
 * also holds the depth, parent link, child list and expanded flag, which the tree adapter fills in
 * while linking nodes. A node counts as a leaf while its child list is empty.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织树的节点
 */
public class Node {
    private int id;
    private int pId;
    private MemberInfo name;
    private int level;
    private boolean isExpand;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(int id, int pId, MemberInfo name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public MemberInfo getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Package-private, like setParent, so only code in this package, such as the tree adapter,
     * assigns depth and parent links.
     */
    void setLevel(int level) {
        this.level = level;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * 展开/折叠图标, 叶子节点为 -1
     */
    public int getIcon() {
        if (isLeaf()) {
            return -1;
        }
        // An expanded branch gets bth_expand_nor and a collapsed one gets bth_put_away_nor;
        // callers must treat -1 as no icon.
        return isExpand ? R.mipmap.bth_expand_nor : R.mipmap.bth_put_away_nor;
    }
}
