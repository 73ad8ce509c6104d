/*
 * Shows a list of companies, each with a nested tree of child companies, and reports which company
 * or child node the user picks. getView fills each row with the company name. When the company has
 * children, it also builds a ChoiseCompanyTreeAdapter over chilCompanyList inside the row's
 * ListViewScroll. The group's ischeck flag decides whether that tree is shown. Clicks on the
 * expand icon flip the flag and redraw the list. Clicks on the name or on a tree node call
 * ChoiseCompanyListener.onChoise with an id, name and company code.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.List;

public class ChoiseCompanyAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;

	private List<GroupEdition> modulars;

	/**
	 * This is the row layout passed in by the caller. It must contain id_treenode_icon,
	 * id_treenode_label and framework_view, or the casts and setters in getView fail.
	 */
	private int resourceId;

	private LayoutInflater inflater;

	private ChoiseCompanyListener listener;

	public interface ChoiseCompanyListener {
		void onChoise(int id, String name, String companyCode);
	}

	public ChoiseCompanyAdapter(Context context, int resourceId, List<GroupEdition> modulars) {
		this.resourceId = resourceId;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.modulars = modulars;
		this.mContext = context;
	}

	public int getCount() {
		return modulars.size();
	}

	/**
	 * Returns the position boxed as an Integer rather than the GroupEdition at that position.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated and a new holder built on every call. As a result, the child tree
	 * adapter for an expanded group is rebuilt each time the row is drawn, including after every
	 * notifyDataSetChanged.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(resourceId, null);

		ViewHolder holder = new ViewHolder();
		holder.icon = ((ImageView) convertView.findViewById(R.id.id_treenode_icon));
		holder.label = ((TextView) convertView.findViewById(R.id.id_treenode_label));
		holder.mTree = ((ListViewScroll) convertView.findViewById(R.id.framework_view));
		convertView.setTag(holder);

		GroupEdition group =  modulars.get(position);
		holder.label.setText(group.company);
		// Only the label and the icon get click handling. Both carry the row position so that
		// onClick can look up the group.
		holder.label.setTag(Integer.valueOf(position));
		holder.label.setOnClickListener(this);

		// A company without children gets an INVISIBLE icon, which keeps its space so names line
		// up, and has no click listener.
		if (group.chilCompanyList.size() == 0) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setTag(Integer.valueOf(position));
			holder.icon.setOnClickListener(this);
			// ischeck == false means expanded: the child tree is shown and the expand icon is
			// used. true collapses the tree.
			if (!group.ischeck) {
				holder.mTree.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.mipmap.bth_expand_nor);
				ChoiseCompanyTreeAdapter adapter = null;
				try {
					// 10 is the default expand level passed to the tree base class. If its
					// constructor throws, the adapter stays null and the tree is given a null
					// adapter, so it shows nothing.
					adapter = new ChoiseCompanyTreeAdapter<>(holder.mTree, mContext, group.chilCompanyList, 10);
					adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
						public void onClick(Node node, int position) {
							if (listener != null)
							{
								// A child node reports its node id together with the name and
								// companyCode of the object returned by node.getName().
								listener.onChoise(node.getId(),node.getName().name, node.getName().companyCode);

							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.mTree.setAdapter(adapter);
			} else {
				holder.mTree.setVisibility(View.GONE);
				holder.icon.setImageResource(R.mipmap.bth_put_away_nor);
			}
		}
		return convertView;
	}
 
	class ViewHolder implements Serializable {
		public ImageView icon;

		public TextView label;
		
		public ListViewScroll mTree;

		ViewHolder(){}
	}

	/**
	 * The view id tells an icon tap, which toggles expansion, apart from a label tap, which makes
	 * a selection. Both read the position tag set in getView.
	 */
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		GroupEdition group = modulars.get(index);
		switch (v.getId()) {
		case R.id.id_treenode_icon:
			if (group.ischeck) {
				group.ischeck = false;
			} else {
				group.ischeck = true;
			}
			// The same GroupEdition object is written back. notifyDataSetChanged then reruns
			// getView, which shows or hides the tree from the new flag.
			modulars.set(index, group);
			notifyDataSetChanged();

			break;
		case R.id.id_treenode_label:

			if (listener != null) {
				listener.onChoise(group.id, group.company, group.companyCode);
			}
			break;
		}
	}

	public void setChoiseCompanyListener(ChoiseCompanyListener listener) {
		this.listener = listener;
	}
}
