/*
 * Draws the rows of a company tree for the TreeListViewAdapter base class and lets a tap on a
 * row's icon expand or collapse that node. Each node's getName() is cast to MemberInfo, so every
 * data item given to the constructor must produce MemberInfo names. Node clicks beyond the icon
 * are handled by the base class listener, which ChoiseCompanyAdapter sets.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;

import java.util.List;

public class ChoiseCompanyTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener
{
	
	/**
	 * Passes the ListView, data and default expand level straight to the base class, whose
	 * declared reflection exceptions are passed on to the caller.
	 */
	public ChoiseCompanyTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// Unlike the parent list adapter, this one reuses convertView and takes its holder back
		// from the tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.home_choisecompany_tree_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置内容
		if (node.getIcon() == -1)
		{
			// An icon id of -1 means no icon. INVISIBLE keeps the icon's width so labels stay
			// indented the same way.
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		Object objectName = node.getName();
		// Throws ClassCastException if a node's name is anything other than a MemberInfo.
		MemberInfo author = (MemberInfo) objectName;
		viewHolder.label.setText(author.name);
		// The position lets onClick call expandOrCollapse for the node shown in this row.
		viewHolder.icon.setTag(Integer.valueOf(position));
		viewHolder.icon.setOnClickListener(this);
		return convertView;
	}

	public class ViewHolder
	{
		public ImageView icon;
		public TextView label;
	}

	public void onClick(View v)
	{
		int index = ((Integer) v.getTag()).intValue();
		expandOrCollapse(index);
	}
}
