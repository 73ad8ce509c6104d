/*
 * Supplies a grid with a fixed list of eight hot city names, inflating one layout item per name.
 * Views are recycled through the convertView argument, and a HotCityViewHolder kept in each view's
 * tag means the TextView lookup happens only when a new view is inflated.
 */
package com.mobile.cloudcubic.home.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mCities = new ArrayList<String>();

	/**
	 * The list is filled once here in display order and never changed afterwards, so getCount
	 * returns 8.
	 */
	public HotCityGridAdapter(Context context) {
		this.mContext = context;
		mCities.add("北京");
		mCities.add("上海");
		mCities.add("广州");
		mCities.add("深圳");
		mCities.add("杭州");
		mCities.add("天津");
		mCities.add("武汉");
		mCities.add("重庆");
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public String getItem(int position) {
		return mCities == null ? null : mCities.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Positions double as ids because the list is fixed.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCityViewHolder holder;
		// A null convertView means no recycled view is available, so the layout is inflated with
		// attachToRoot false and the grid attaches the view itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_city_hot_gridview_item, parent, false);
			holder = new HotCityViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
			convertView.setTag(holder);
		} else {
			holder = (HotCityViewHolder) convertView.getTag();
		}
		// The text is set on every call, because a recycled view still shows the name from its
		// earlier position.
		holder.name.setText(mCities.get(position));
		return convertView;
	}

	/**
	 * Caches the name TextView so findViewById runs once per inflated view.
	 */
	public static class HotCityViewHolder {
		TextView name;
	}
}
