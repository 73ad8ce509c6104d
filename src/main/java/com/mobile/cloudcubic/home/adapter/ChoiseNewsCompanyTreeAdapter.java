/*
 * Draws the rows of a company tree for TreeListViewAdapter, adding a second line and a chosen
 * badge to the plain name row. The second line shows department and role, and the badge appears
 * when the node is marked chosen. Both come from the MemberInfo that each node's getName() must
 * return. An icon tap expands or collapses the node through the base class, which also tracks
 * which nodes are visible. Rows are recycled, so every visibility and layout setting is written on
 * each call and nothing is carried over from an earlier node.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class ChoiseNewsCompanyTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener
{
	
	public ChoiseNewsCompanyTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is nothing to recycle. Its five child views are
		// cached in a ViewHolder on the tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.home_chosenewscompany_tree_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.status = (TextView) convertView.findViewById(R.id.company_chose_status);
			viewHolder.positiontx = (TextView) convertView.findViewById(R.id.position_tx);
			viewHolder.treenodeRela = (RelativeLayout) convertView.findViewById(R.id.treenode_rela);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置内容
		if (node.getIcon() == -1)
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		Object objectName = node.getName();
		MemberInfo author = (MemberInfo) objectName;
		viewHolder.label.setText(author.name);
		viewHolder.icon.setTag(Integer.valueOf(position));
		viewHolder.icon.setOnClickListener(this);
		// With no role, the second line is removed and the row gets no margin and a fixed 48dp
		// height. With a role, the row wraps its content below a 10dp top margin, and the second
		// line is indented 25dp with a 10dp bottom margin.
		if(TextUtils.isEmpty(author.roleName)){
			viewHolder.positiontx.setVisibility(View.GONE);
			DynamicView.dynamicMarginLinear(0,0,0,0,viewHolder.treenodeRela);
			DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48),viewHolder.treenodeRela);
		}else{
			viewHolder.positiontx.setVisibility(View.VISIBLE);
			DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,viewHolder.treenodeRela);
			DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25),0,0,Utils.dip2px(mContext, 10),viewHolder.positiontx);
			DynamicView.dynamicMarginLinear(0,Utils.dip2px(mContext, 10),0,0,viewHolder.treenodeRela);
		}
		// The text is department and role joined by two spaces, or the role alone when there is no
		// department. For example, department "Sales" and role "Manager" give "Sales  Manager".
		if (TextUtils.isEmpty(author.departmentaName)) {
			viewHolder.positiontx.setText(author.roleName);
		} else {
			viewHolder.positiontx.setText(author.departmentaName + "  " + author.roleName);
		}
		// The badge is shown only when isChonse is exactly 1; any other value hides it.
		if(author.isChonse == 1){
			viewHolder.status.setVisibility(View.VISIBLE);
		}else{
			viewHolder.status.setVisibility(View.GONE);
		}
		try{
			// The shape background is set again and then recoloured through its GradientDrawable.
			// If the cast or colour parse throws, the error is swallowed and the badge keeps the
			// shape's own colour.
			viewHolder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
			GradientDrawable myGrad = (GradientDrawable)viewHolder.status.getBackground();
			myGrad.setColor(Color.parseColor("#2514a4f4"));
		}catch (Exception es){}
		return convertView;
	}

	public class ViewHolder
	{
		public ImageView icon;
		public TextView positiontx;
		public TextView label;
		public TextView status;
		public RelativeLayout treenodeRela;
	}

	@Override
	public void onClick(View v)
	{
		// The tag is the flattened list position set in getConvertView, which expandOrCollapse
		// uses to find the node.
		int index = ((Integer) v.getTag()).intValue();
		expandOrCollapse(index);
	}
}
