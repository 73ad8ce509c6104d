/*
 * Grid adapter over a string array: entries that start with "#" become a solid swatch with no
 * text, and every other entry shows as text on a transparent background. getItem and getItemId
 * both return the position, so click handlers map back to the array by index.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 颜色筛选格子：以 "#" 开头的项画成该颜色的色块，其余项（如“不限”）显示为文字。
 * 行布局须含 id 为 btn_btn 的 TextView。
 */
public class TextColorAdapter extends BaseAdapter {
	private String[] color;
	private LayoutInflater inflater;
	private int recource;

	public TextColorAdapter(Context context, String[] color, int resource) {
		this.color = color;
		this.recource = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return color.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; both branches below reset the text and the
		// background, so a cell that was a swatch turns cleanly into text and the other way round.
		if (convertView == null) {
			convertView = inflater.inflate(recource, null);
		}
		TextView colorBtn = (TextView) convertView.findViewById(R.id.btn_btn);
		if (color[position].startsWith("#")) {
			colorBtn.setText("");
			// Color.parseColor throws IllegalArgumentException for a "#" string it cannot parse,
			// such as "#12".
			colorBtn.setBackgroundColor(Color.parseColor(color[position]));
		} else {
			colorBtn.setText(color[position]);
			colorBtn.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
