/*
 * Shows a list of ChangeScreen filter options, one TextView each. Options whose state is 1 get the
 * wuse37 text and wuse34 background colours, and the rest get wuse44 on background_white. The list
 * is held by reference, so state changes followed by notifyDataSetChanged redraw the highlights.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

/** 
 * 描述：筛选条件列表适配器
 */
public class ChangeScreenAdapter extends BaseAdapter {

	private List<ChangeScreen> general;
	private Activity mContext;

	public ChangeScreenAdapter(Activity context, List<ChangeScreen> generalEntity) {
		this.mContext = context;
		this.general = generalEntity;
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated from the parent's context; the stored Activity is used only for colour
			// lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allcustomerlist_screen_item, null);
			ViewHolder vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.name_tx);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		// Both colours are set in each branch so that a recycled row drops a previous highlight.
		if (general.get(position).state == 1) {
			vh.name.setTextColor(mContext.getResources().getColor(R.color.wuse37));
			vh.name.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
		} else {
			vh.name.setTextColor(mContext.getResources().getColor(R.color.wuse44));
			vh.name.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
		}
		vh.name.setText(general.get(position).name);
		return convertView;
	}

	class ViewHolder{
		public TextView name;
	}
}
