/*
 * Adapts a list of Model entries to grid cells, inflating one icon-and-label cell per entry and
 * recycling cells through a ViewHolder stored in each view's tag. Each icon is looked up by name
 * among the app's drawables when the cell is bound.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.util.List;

public class GridBaseAdapter extends BaseAdapter {
	
	private List<Model> modelList;
	private Context context;

	public GridBaseAdapter(Context context, List<Model> lists) {
		this.modelList = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed, so click handlers must read from their own copy of the
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		ImageView img;
		TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a cell inflates the layout and caches its two child views; recycled
		// cells reuse the cached holder, so findViewById runs only once per cell.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_process_approval_item_grid, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.approval_grid_item);
			holder.tv = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		Drawable drawable ;
		try {
			// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws, which
			// leads into the catch.
			drawable =  context.getResources().getDrawable(context.getResources().getIdentifier(modelList.get(position).icon, "drawable", ProjectDisUtils.getPackName()));
		} catch (Exception e) {
			// unknown icon name: fall back to the launcher icon
			drawable =  context.getResources().getDrawable(context.getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName()));
		}
		holder.img.setImageDrawable(drawable);
		holder.tv.setText(modelList.get(position).getName());
		return convertView;
	}
}
