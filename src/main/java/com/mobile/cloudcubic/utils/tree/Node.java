package com.mobile.cloudcubic.utils.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点：id、父id、显示的数据，以及层级、展开状态和图标
 */
public class Node {
	private int id;
	// 根节点的pId为0
	private int pId = 0;
	private Object name;
	private int level;
	private boolean isExpand = false;
	private int icon = -1;
	private List<Node> children = new ArrayList<Node>();
	private Node parent;

	public Node(int id, int pId, Object name) {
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

	public Object getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public List<Node> getChild() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	// 父节点是否展开
	public boolean isParentExpand() {
		if (parent == null)
			return false;
		return parent.isExpand();
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	// 层级，根节点为0
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return isExpand;
	}

	// 折叠时同时折叠全部子节点
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(false);
			}
		}
	}
}
