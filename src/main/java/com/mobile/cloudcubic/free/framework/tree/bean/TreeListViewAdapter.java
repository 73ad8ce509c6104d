/*
 * Turns a flat list of FrameWork records into a tree and shows it as an expandable ListView. The
 * constructor links records by id and pId and flattens the tree depth-first, setting levels and
 * default expansion. It then keeps only the nodes whose ancestors are all expanded: mAllNodes
 * holds every node, while mVisibleNodes is what the list shows. Each row tap toggles the tapped
 * branch, rebuilds the visible list and then calls the optional click listener. Subclasses supply
 * the row view through getConvertView, and getView indents it by depth.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.free.entity.FrameWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织树列表: 由 FrameWork 的 id/pId 组成树, 只显示展开的节点; 位置参数均指可见节点
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected ListView mTree;
    protected LayoutInflater mInflater;
    /*所有节点, 按树的先序排列*/
    protected List<Node> mAllNodes;
    protected List<Node> mVisibleNodes;
    private OnTreeNodeClickListener mListener;

    /**
     * @param defaultExpandLevel 默认展开的层数
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mTree = mTree;
        mInflater = LayoutInflater.from(context);
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mVisibleNodes = filterVisibleNodes(mAllNodes);
        this.mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The node is read before the toggle replaces mVisibleNodes, and the position
                // handed to the listener is the one from the list as it was when tapped.
                Node node = mVisibleNodes.get(position);
                expandOrCollapse(position);
                if (mListener != null) {
                    mListener.onClick(node, position);
                }
            }
        });
    }

    private static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) {
        List<Node> nodes = new ArrayList<Node>();
        Map<Integer, Node> byId = new HashMap<Integer, Node>();
        for (T data : datas) {
            // Every item must be a FrameWork, whatever T is; any other type fails this cast with
            // ClassCastException.
            FrameWork frameWork = (FrameWork) data;
            Node node = new Node(frameWork.getId(), frameWork.getpId(), frameWork.getInfo());
            nodes.add(node);
            // With duplicate ids the first record keeps the map slot, so later duplicates still
            // appear as nodes but never get children.
            if (!byId.containsKey(node.getId())) {
                byId.put(node.getId(), node);
            }
        }
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            Node parent = byId.get(node.getpId());
            // A missing parent id, or a record that names itself as parent, makes the node a root;
            // roots keep their input order.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        List<Node> sorted = new ArrayList<Node>();
        for (Node root : roots) {
            addNode(sorted, root, 0, defaultExpandLevel);
        }
        return sorted;
    }

    private static void addNode(List<Node> sorted, Node node, int level, int defaultExpandLevel) {
        node.setLevel(level);
        // Nodes shallower than defaultExpandLevel start open: with 1, roots are expanded and their
        // children collapsed, so grandchildren are hidden at first.
        node.setExpand(level < defaultExpandLevel);
        sorted.add(node);
        for (Node child : node.getChildren()) {
            addNode(sorted, child, level + 1, defaultExpandLevel);
        }
    }

    private static List<Node> filterVisibleNodes(List<Node> nodes) {
        List<Node> visible = new ArrayList<Node>();
        for (Node node : nodes) {
            Node parent = node.getParent();
            boolean show = true;
            // A node is shown only when every ancestor up to its root is expanded, so collapsing
            // one node hides its whole subtree, even branches still flagged as expanded.
            while (parent != null) {
                if (!parent.isExpand()) {
                    show = false;
                    break;
                }
                parent = parent.getParent();
            }
            if (show) {
                visible.add(node);
            }
        }
        return visible;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 展开或折叠可见位置 position 的节点
     */
    public void expandOrCollapse(int position) {
        Node node = mVisibleNodes.get(position);
        // Leaves are ignored, so tapping a leaf leaves the list unchanged.
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mVisibleNodes = filterVisibleNodes(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }
}
