package com.mobile.cloudcubic.utils.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把数据（含id、pId、name字段）转换为树节点，排序，并取出可见节点
 */
public class TreeHelp {
	private static int expandIcon = -1;
	private static int collaspaseIcon = -1;
	// 最大层级
	public static int maxLevel = 0;

	public static void setExpandIcon(int icon) {
		expandIcon = icon;
	}

	public static void setCollaspaseIcon(int icon) {
		collaspaseIcon = icon;
	}

	// 按数据的id、pId、name字段转换为节点，并建立父子关系
	public static <T> List<Node> convertDatas2Node(List<T> datas) throws IllegalAccessException, IllegalArgumentException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			int id = -1;
			int pId = -1;
			Object name = null;
			for (Field field : t.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (field.getName().equals("id")) {
					id = field.getInt(t);
				} else if (field.getName().equals("pId")) {
					pId = field.getInt(t);
				} else if (field.getName().equals("name")) {
					name = field.get(t);
				}
			}
			nodes.add(new Node(id, pId, name));
		}
		for (int i = 0; i < nodes.size(); i++) {
			Node n = nodes.get(i);
			for (int j = i + 1; j < nodes.size(); j++) {
				Node m = nodes.get(j);
				if (m.getpId() == n.getId()) {
					n.getChild().add(m);
					m.setParent(n);
				} else if (m.getId() == n.getpId()) {
					m.getChild().add(n);
					n.setParent(m);
				}
			}
		}
		for (Node n : nodes) {
			setNodeIcon(n);
		}
		return nodes;
	}

	// 排序后的节点，层级小于defaultExpandLevel的节点展开
	public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException, IllegalArgumentException {
		List<Node> result = new ArrayList<Node>();
		List<Node> nodes = convertDatas2Node(datas);
		for (Node node : getRootNodes(nodes)) {
			addNode(result, node, defaultExpandLevel, 1);
		}
		return result;
	}

	// 过滤出可见的节点：根节点，或父节点已展开的节点
	public static List<Node> filterVisibleNodes(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		if (nodes == null) {
			return result;
		}
		for (Node node : nodes) {
			if (node.isRoot() || node.isParentExpand()) {
				setNodeIcon(node);
				result.add(node);
			}
		}
		return result;
	}

	private static List<Node> getRootNodes(List<Node> nodes) {
		List<Node> root = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isRoot())
				root.add(node);
		}
		return root;
	}

	// 深度优先加入节点
	private static void addNode(List<Node> nodes, Node node, int defaultExpandLeval, int currentLevel) {
		nodes.add(node);
		if (node.getLevel() > maxLevel) {
			maxLevel = node.getLevel();
		}
		if (defaultExpandLeval >= currentLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChild()) {
			addNode(nodes, child, defaultExpandLeval, currentLevel + 1);
		}
	}

	private static void setNodeIcon(Node node) {
		if (node.getChild().size() > 0 && node.isExpand()) {
			node.setIcon(expandIcon);
		} else if (node.getChild().size() > 0 && !node.isExpand()) {
			node.setIcon(collaspaseIcon);
		} else {
			node.setIcon(-1);
		}
	}
}
