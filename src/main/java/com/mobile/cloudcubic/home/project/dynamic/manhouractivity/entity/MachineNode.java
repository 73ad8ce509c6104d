package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the machine category tree built by MachineTreeHelper.
 */
public class MachineNode {

    private int id;
    private int pId;
    private String name;
    private int icon = -1;
    private boolean isExpand;
    private MachineNode parent;
    private List<MachineNode> children = new ArrayList<>();

    public MachineNode(int id, int pId, String name) {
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

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public MachineNode getParent() {
        return parent;
    }

    public void setParent(MachineNode parent) {
        this.parent = parent;
    }

    public List<MachineNode> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 0 for a root, one more for each level below.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node also collapses everything below it.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (MachineNode node : children) {
                node.setExpand(false);
            }
        }
    }

    /**
     * Visible when it is a root or every node above it is expanded.
     */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
