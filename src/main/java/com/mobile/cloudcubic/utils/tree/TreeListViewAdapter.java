/*
 * Base ListView adapter that shows a tree as a flat list. The constructor turns the data into
 * nodes through TreeHelp and keeps them in mAllNodes. mVisibleNodes is recomputed from mAllNodes
 * by TreeHelp.filterVisibleNodes after every change, and it backs getCount, getItem and getView. A
 * click on a row toggles that node's expand flag, refreshes the list, then reports the node to the
 * registered listener. Subclasses supply the row view through getConvertView, and the base class
 * indents it by level.
 */
package com.mobile.cloudcubic.utils.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int defaultExpandlevel;
    protected LayoutInflater mInflater;
    /**
     * Rows currently shown; every position argument in this class indexes this list, not
     * mAllNodes.
     */
    protected List<Node> mVisibleNodes;
    /*所有节点*/
    protected List<Node> mAllNodes; //已经过排序
    protected ListView mTree;
    protected onTreeNodeClickListener mListener;

    /**
     * @param mTree        列表
     * @param context
     * @param datas        原数据
     * @param defaultlevel 展开的级别
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultlevel) throws IllegalAccessException, IllegalArgumentException {
        this.context = context;
        // 设置展开与折叠的图标占位符
        setExpandIcons(R.mipmap.bth_expand_nor, R.mipmap.bth_put_away_nor);
        /*排序 + 展开的级别 组装节点关系*/
        mAllNodes = TreeHelp.getSortedNodes(datas, defaultlevel);
        this.mVisibleNodes = TreeHelp.filterVisibleNodes(mAllNodes);
        defaultExpandlevel = defaultlevel;
        mInflater = LayoutInflater.from(context);
        this.mTree = mTree;
        // The adapter becomes the ListView's item click handler, replacing any handler set
        // earlier.
        this.mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The toggle runs first, so the listener reads mVisibleNodes after it has been
                // recomputed, at the same position.
                expandOrCollapase(position);
                if (mListener != null) {
                    mListener.onClick(mVisibleNodes.get(position), position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(onTreeNodeClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 相应ListView的点击事件展开或关闭某节点
     *
     * @param position
     */
    protected void expandOrCollapase(int position) {
        Node node = mVisibleNodes.get(position);
        // Leaves and null entries are not toggled, so a click on them only reaches the listener.
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mVisibleNodes = TreeHelp.filterVisibleNodes(mAllNodes);
            this.notifyDataSetChanged();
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
        // The id is the row position, so it changes when rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node item = mVisibleNodes.get(position);
        convertView = getConvertView(item, position, convertView, parent);
        // Left padding grows by 30 px per level, e.g. a level 2 node is indented 60 px; the other
        // sides stay at 3 px.
        convertView.setPadding(item.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    /**
     * 动态添加项,
     *
     * @param descTxt
     * @param position
     */
    public void addNode(Object descTxt, int position) {
        Node node = mVisibleNodes.get(position);
        // The new node goes right before the first existing child, making it the first child in
        // both the child list and mAllNodes. With no children it goes just after the parent, e.g.
        // a parent at index 4 gives index 5.
        int index = mAllNodes.indexOf(node);
        if (node.getChild().size() != 0) {
            index = mAllNodes.indexOf(node.getChild().get(0));
        } else {
            index = index + 1;
        }
        // Built from -1, the parent's id and descTxt, and linked to the parent both ways before
        // insertion.
        Node newNode = new Node(-1, node.getId(), descTxt);
        newNode.setParent(node);
        node.getChild().add(0, newNode);
        mAllNodes.add(index, newNode);
        mVisibleNodes = TreeHelp.filterVisibleNodes(mAllNodes);
        this.notifyDataSetChanged();
    }

    /**
     * 设置展开和关闭的图标
     *
     * @param expandIcon
     * @param collaspseIcon
     */
    public void setExpandIcons(int expandIcon, int collaspseIcon) {
        // The icons go to TreeHelp's static setters; the constructor calls this before building
        // the nodes.
        TreeHelp.setExpandIcon(expandIcon);
        TreeHelp.setCollaspaseIcon(collaspseIcon);
    }

    /**
     * 设置数据源
     *
     * @param datas
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public void setData(List<T> datas) throws IllegalAccessException, IllegalArgumentException {
        // The new nodes replace mAllNodes, so a reload does not list the tree twice.
        mAllNodes.clear();
        // Unlike the constructor, this uses TreeHelp.convertDatas2Node and does not pass
        // defaultExpandlevel.
        mAllNodes.addAll(TreeHelp.convertDatas2Node(datas));
        mVisibleNodes = TreeHelp.filterVisibleNodes(mAllNodes);
        this.notifyDataSetChanged();
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    public int getMaxlevel() {
        // Reads the static TreeHelp.maxLevel, not a value kept by this adapter.
        return TreeHelp.maxLevel;
    }

    /**
     * 树节点点击事件
     */
    public interface onTreeNodeClickListener {
        /**
         * Receives the clicked node and its row position in the visible list.
         */
        void onClick(Node node, int position);
    }

}
