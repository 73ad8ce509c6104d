/*
 * Base adapter for a ListView that shows a tree of MachineNode items with expanding and
 * collapsing. The constructor turns the caller's data into a sorted node list through
 * MachineTreeHelper, opened to the given default level. It keeps every node in mAllNodes and the
 * currently visible ones in mNodes. List positions always index mNodes, which is rebuilt from
 * mAllNodes whenever a node is toggled. Subclasses draw each row through getConvertView, and this
 * class then indents the row by the node's depth.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

/**
 * 可展开/关闭节点的TreeListView的Adapter
 */
public abstract class MachineTreeListAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected List<MachineNode> mAllNodes;
    protected List<MachineNode> mNodes;
    protected Context mContext;

    public MachineTreeListAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        // Exceptions thrown while building the nodes from the data pass out of the constructor, as
        // its signature declares.
        this.mAllNodes = MachineTreeHelper.getSortedNodes(datas, defaultExpandLevel);
        this.mNodes = MachineTreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        /**
         * 设置节点点击时，可以展开以及关闭；并且将ItemClick事件继续往外公布
         */
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    // The node is read after the toggle has rebuilt mNodes, so the listener sees
                    // the list as it is now.
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });

    }

    /**
     * 响应ListView的点击事件
     */
    public interface OnTreeNodeClickListener {
        void onClick(MachineNode node, int position);
    }

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * 点击某一节点展开关闭
     * @param position
     */
    public void expandOrCollapse(int position) {
        // Leaf nodes and null entries are ignored. Only branch nodes change state.
        MachineNode n = mNodes.get(position);
        if (n != null) {
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                // Visibility is worked out again from the full tree, so collapsing a node hides
                // its descendants and expanding shows them.
                mNodes = MachineTreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineNode node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 设置内边距
        if (node.getChildren().size() > 0) {
            // The indent is in pixels and is 30 per level for nodes with children and 60 per level
            // for leaves. For example, at level 2 a branch gets 60 and a leaf gets 120.
            convertView.setPadding(node.getLevel() * 30, 0, 0, 0);
        } else {
            convertView.setPadding(node.getLevel() * 60, 0, 0, 0);
        }
        return convertView;
    }

    public abstract View getConvertView(MachineNode node, int position, View convertView, ViewGroup parent);
}
