/*
 * Fills each tree row with an expand icon and the PersonBean carried by the node: avatar, realName
 * and shenfen. It extends TreeListViewAdapter, using that class's inflater and context and
 * overriding its getConvertView hook. A ViewHolder in the tag lets recycled rows skip view
 * lookups.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;

import java.util.List;

/**
 * 项目组织结构树列表适配器
 */
public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

	/**
	 * datas and defaultlevel are passed unchanged to the superclass, and its checked exceptions
	 * are declared again here.
	 */
	public SimpleTreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultlevel)
			throws IllegalAccessException, IllegalArgumentException {
		super(mTree, context, datas, defaultlevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_tree_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			holder.head = (ImageView) convertView.findViewById(R.id.person_head);
			holder.name = (TextView) convertView.findViewById(R.id.person_name);
			holder.post = (TextView) convertView.findViewById(R.id.person_post);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An icon value of -1 means no icon. INVISIBLE is used rather than GONE, so the icon's
		// space is kept.
		if (node.getIcon() == -1) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIcon());
		}
		// The node's name object is cast to PersonBean, so the tree must be built from PersonBean
		// data.
		PersonBean bean = (PersonBean) node.getName();
		// The avatar path is appended to Utils.host, and a default portrait drawable is supplied
		// to the loader.
		ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + bean.avatar, holder.head, R.drawable.userhead_portrait);
		holder.name.setText(bean.realName);
		holder.post.setText(bean.shenfen);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		ImageView head;
		TextView name;
		TextView post;
	}
}
