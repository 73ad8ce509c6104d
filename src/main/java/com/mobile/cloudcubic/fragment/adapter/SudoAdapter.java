/*
 * Fills a grid of home-screen cells from a list of HomeModular entries, showing each entry's icon
 * and name. The cell count is supplied separately from the list, and getView binds data only to
 * positions that exist in the list. Views are recycled through a ViewHolder kept in each cell's
 * tag.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 仿九宫格适配器
 */
public class SudoAdapter extends BaseAdapter {
	class ViewHolder implements Serializable {
		ImageView img;
		TextView name;
		RelativeLayout homerela;

	}

	private LayoutInflater inflater;
	private ArrayList<HomeModular> appStores;
	private int count;
	private int resourceId;

	/**
	 * "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. count is what getCount
	 * reports and may exceed appStores.size().
	 */
	public SudoAdapter(Context context, int resource, ArrayList<HomeModular> appStores, int count) {
		resourceId = resource;
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.appStores = appStores;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HomeModular at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.homerela = (RelativeLayout) view.findViewById(R.id.home_item_rela);
			holder.img = (ImageView) view.findViewById(R.id.img_sudo_item);
			holder.name = (TextView) view.findViewById(R.id.text_sudo_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Positions at or beyond the list size get a cell with no icon or name set; for example,
		// count 8 with 6 modules leaves positions 6 and 7 unbound.
		if (position < appStores.size()) {
			HomeModular modular = appStores.get(position);
			HomeJudgmentIcon.setCloudCubicIcon(holder.img.getContext(), modular.iconStr, holder.img);
			holder.name.setText(modular.name);
		}
		return view;
	}

}
