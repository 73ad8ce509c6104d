/*
 * Turns a flat list of machine categories into a tree of MachineNode objects and returns it
 * flattened in display order, with icons that match each node's expand state. getSortedNodes runs
 * once on new data to link parents to children and choose the starting expansion.
 * filterVisibleNode then runs on that sorted list, and again after each expand or collapse, to
 * give the rows to draw. Both read and write the expand and icon state kept on the nodes
 * themselves.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the machine category tree from MachineBeans (id/pid pairs) and filters its visible rows.
 */
public class MachineTreeHelper {

    /**
     * Nodes in tree order (each parent followed by its children); levels below
     * defaultExpandLevel start expanded.
     */
    public static <T> List<MachineNode> getSortedNodes(List<T> datas, int defaultExpandLevel) {
        List<MachineNode> nodes = new ArrayList<>();
        for (T data : datas) {
            // Every element must be a MachineBeans; any other type fails here with a
            // ClassCastException.
            MachineBeans bean = (MachineBeans) data;
            nodes.add(new MachineNode(bean.id, bean.pid, bean.name));
        }
        // Every pair of nodes is compared, so linking takes n squared steps. A node whose pId
        // matches no id keeps a null parent and counts as a root, whatever its pId is.
        for (MachineNode n : nodes) {
            for (MachineNode m : nodes) {
                if (m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        List<MachineNode> result = new ArrayList<>();
        for (MachineNode node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private static void addNode(List<MachineNode> result, MachineNode node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // currentLevel counts roots as 1, while MachineNode.getLevel counts them as 0. With
        // defaultExpandLevel 1 only roots open, and with 0 nothing does.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (MachineNode child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
        setNodeIcon(node);
    }

    /**
     * Only roots and nodes whose parents are all expanded are shown; icons follow the state.
     */
    public static List<MachineNode> filterVisibleNode(List<MachineNode> nodes) {
        List<MachineNode> result = new ArrayList<>();
        for (MachineNode node : nodes) {
            if (node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    private static void setNodeIcon(MachineNode node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else {
            node.setIcon(node.isExpand() ? R.mipmap.bth_expand_nor : R.mipmap.bth_put_away_nor);
        }
    }
}
