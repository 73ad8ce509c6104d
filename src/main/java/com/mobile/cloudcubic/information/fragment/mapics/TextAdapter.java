/*
 * Feeds an array of strings to an adapter view, with one row inflated from the given layout per
 * name. Each row's btn_btn text view is cached in a ViewHolder tag, so a recycled row only has its
 * text reset.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class TextAdapter extends BaseAdapter {
	private String[] name;
	private LayoutInflater inflater;
	private Context context;
	private int recource;

	/**
	 * name must be non-null, since getCount reads its length, and resource must contain a TextView
	 * with id btn_btn.
	 */
	public TextAdapter(Context context, String[] name, int resource) {
		this.context = context;
		this.name = name;
		this.recource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the string, so callers get an index that they look
		// up in their own array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null root the parent's layout params are not applied, so the row's own root
			// attributes decide its size.
			convertView = this.inflater.inflate(recource, null);
			TextView stypes = (TextView) convertView
					.findViewById(R.id.btn_btn);
			stypes.setText(name[position]);
			convertView.setTag(new ViewHolder(stypes));
		} else {
			// The tag set when the row was first inflated is reused here, avoiding another
			// findViewById on each scroll.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.sty_btn.setText(name[position]);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView sty_btn;

		public ViewHolder(TextView btn) {
			this.sty_btn = btn;
		}
	}

}
