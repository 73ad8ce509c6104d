/*
 * Lists companies with their role line, chosen badge and an expandable tree of child companies,
 * and reports which company or node the user picks. getView builds each row from a GroupEdition.
 * When that group has children, it nests a ChoiseNewsCompanyTreeAdapter over chilCompanyList in
 * the row's ListViewScroll, shown only while ischeck is false. Icon taps flip ischeck and redraw
 * the list. Label and tree-node taps call ChoiseCompanyListener.onChoise. The optional isChose
 * flag changes only the layout of leaf rows.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.List;

public class ChoseNewsCompanyAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;

	private List<GroupEdition> modulars;

	/**
	 * This is the row layout supplied by the caller. It must contain every id looked up in
	 * getView, including framework_linear and company_chose_status.
	 */
	private int resourceId;
	
	/**
	 * isChose is left at 0 by the three-argument constructor. Only the value 1 changes anything:
	 * leaf rows get a 10dp icon and a 10dp text indent.
	 */
	private int isChose;

	private LayoutInflater inflater;

	private ChoiseCompanyListener listener;

	public interface ChoiseCompanyListener {
		void onChoise(int id, String name, String companyCode);
	}

	public ChoseNewsCompanyAdapter(Context context, int resourceId, List<GroupEdition> modulars) {
		this.resourceId = resourceId;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.modulars = modulars;
		this.mContext = context;
	}
	public ChoseNewsCompanyAdapter(Context context, int resourceId, List<GroupEdition> modulars,int isChose) {
		this.resourceId = resourceId;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.modulars = modulars;
		this.isChose = isChose;
		this.mContext = context;
	}
	
	public int getCount() {
		return modulars.size();
	}

	/**
	 * Returns the boxed position, not the GroupEdition.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row and builds a new holder. An expanded group therefore rebuilds
	 * its child tree adapter on every redraw.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(resourceId, null);

		ViewHolder holder = new ViewHolder();
		holder.icon = ((ImageView) convertView.findViewById(R.id.id_treenode_icon));
		holder.label = ((TextView) convertView.findViewById(R.id.id_treenode_label));
		holder.mTree = ((ListViewScroll) convertView.findViewById(R.id.framework_view));
		holder.status = ((TextView) convertView.findViewById(R.id.company_chose_status));
		holder.positiontx = ((TextView) convertView.findViewById(R.id.position_tx));
		// The row container used for sizing and margins is the view with id framework_linear.
		holder.treenodeRela = ((RelativeLayout) convertView.findViewById(R.id.framework_linear));
		convertView.setTag(holder);

		GroupEdition group =  modulars.get(position);
		holder.label.setText(group.company);
		holder.label.setTag(Integer.valueOf(position));
		holder.label.setOnClickListener(this);

        // With no role, the second line is removed and the row gets zero margins and a fixed 48dp
        // height. The line's 25dp left margin is still set so it is in place if shown. With a
        // role, the row wraps its content below a 10dp top margin, and the line gets a 25dp indent
        // and a 10dp bottom margin.
        if(TextUtils.isEmpty(group.roleName)){
            holder.positiontx.setVisibility(View.GONE);
            DynamicView.dynamicMarginLinear(0,0,0,0,holder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25),0,0,0,holder.positiontx);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48),holder.treenodeRela);
        }else{
            holder.positiontx.setVisibility(View.VISIBLE);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,holder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25),0,0,Utils.dip2px(mContext, 10),holder.positiontx);
            DynamicView.dynamicMarginLinear(0,Utils.dip2px(mContext, 10),0,0,holder.treenodeRela);
        }

        // The text is department and role separated by two spaces, or the role alone if the
        // department is empty.
        if (TextUtils.isEmpty(group.departmentaName)) {
            holder.positiontx.setText(group.roleName);
        } else {
            holder.positiontx.setText(group.departmentaName + "  " + group.roleName);
        }
        // The badge is visible only when isChonse equals 1.
        if(group.isChonse == 1){
            holder.status.setVisibility(View.VISIBLE);
        }else{
            holder.status.setVisibility(View.GONE);
        }
        try{
            // The shape is applied again and recoloured. A failed cast or colour parse is ignored,
            // leaving the shape's default colour.
            holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            GradientDrawable myGrad = (GradientDrawable)holder.status.getBackground();
            myGrad.setColor(Color.parseColor("#2514a4f4"));
        }catch (Exception es){}
        // For a leaf company the icon is hidden but keeps its space, and no click listener is set.
        if (group.chilCompanyList.size() == 0) {
			holder.icon.setVisibility(View.INVISIBLE);
			// This runs after the role block, so for leaf rows in isChose mode its 10dp left
			// margin replaces the 25dp set there. For example, a leaf with a role and isChose 1
			// ends up with a 10dp left and 10dp bottom margin on the second line.
			if(isChose == 1){
				DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10), holder.icon);
				DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 10),0,0,Utils.dip2px(mContext, 10),holder.positiontx);
			}
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setTag(Integer.valueOf(position));
			holder.icon.setOnClickListener(this);
			// ischeck false means expanded, which shows the child tree with the expand icon. true
			// hides the tree and shows the collapsed icon.
			if (!group.ischeck) {
				holder.mTree.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.mipmap.bth_expand_nor);
				ChoiseNewsCompanyTreeAdapter adapter = null;
				try {
					// The child tree opens 10 levels by default. If construction throws, the
					// adapter stays null and the nested list is left empty.
					adapter = new ChoiseNewsCompanyTreeAdapter<>(holder.mTree, mContext, group.chilCompanyList, 10);
					adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
						public void onClick(Node node, int position) {
							if (listener != null)
							{
								// Child nodes report the node id along with the name and
								// companyCode of node.getName().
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

		public TextView status;

		public TextView positiontx;

		public RelativeLayout treenodeRela;
		
		ViewHolder(){
			
		}
	}

	/**
	 * The view id picks the action: the icon toggles expansion, and the label reports the
	 * top-level company's id, name and code. Both use the position tag set in getView.
	 */
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		GroupEdition group = modulars.get(index);
		switch (v.getId()) {
		case R.id.id_treenode_icon:
			if (group.ischeck){
				group.ischeck = false;
			}else {
				group.ischeck = true;
			}
			// The same group object is stored back. notifyDataSetChanged then reruns getView,
			// which shows or hides the child tree from the flipped flag.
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

	/**
	 * 回调指针
	 * @param listener
	 */
	public void setChoiseCompanyListener(ChoiseCompanyListener listener) {
		// Until this is called the listener is null, and label and tree-node taps do nothing.
		this.listener = listener;
	}
}
