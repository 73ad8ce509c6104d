/*
 * Backs a drop-down list of past searches read from the "search_history" shared preference, where
 * they are stored as one comma-separated string. The constructor loads that string into
 * mOriginalValues and shows it as is. performFiltering then swaps in a lowercased copy capped at
 * mMaxMatch entries and refreshes the list. Rows are inflated once and reused through the
 * AutoHolder kept in each view's tag.
 */
package com.mobile.cloudcubic.home.push.decoration.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择
 *
 */
public class SearchProjectAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mObjects;
	private final Object mLock = new Object();
	/**
	 * A value of zero or below turns the cap off in performFiltering.
	 */
	private int mMaxMatch;//自动填充显示的最大条数
	private ArrayList<String> mOriginalValues;// 用于缓存获取到的数据
	public SearchProjectAdapter(Context context,int maxMatch){
		mContext = context;
		mMaxMatch = maxMatch;
		initSearchHistory();
		// Both fields point at the same list until performFiltering assigns a new one.
		mObjects = mOriginalValues;
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		return mObjects == null ? 0 :mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects==null ?  0 :(Serializable) mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoHolder holder = null;
		// Only a fresh row is inflated and given a holder. A recycled convertView already carries
		// its holder in its tag, so findViewById is not repeated on every scroll.
		if(null == convertView){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_push_decoration_searchauto_item, parent, false);
			holder = new AutoHolder();
			holder.content = (TextView) convertView.findViewById(R.id.searchauto_tx);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}
		holder.content.setText(mOriginalValues.get(position));
		return convertView;
	}

	private class AutoHolder{
		TextView content;
	}

	public void initSearchHistory(){
		// Splits the saved string on commas, one entry per search. Calling this again rebuilds
		// mOriginalValues but leaves mObjects pointing at the earlier list.
		String[] autoArray = mContext.getSharedPreferences("search_history",
				Context.MODE_PRIVATE).getString("search_history", "")
				.split(",");
		mOriginalValues =new ArrayList<String>();
		if (autoArray.length != 0) {
			for (String auto : autoArray) {
				mOriginalValues.add(auto);
			}
		}
	}

	/**
	 * 将历史记录转为小写并按最大条数截取
	 */
	public void performFiltering() {
		ArrayList<String> values = mOriginalValues;
		int count = values.size();
		ArrayList<String> newValues = new ArrayList<String>(count);
		String prefixString = null;
		for (int i = 0; i < count; i++) {
			prefixString = values.get(i);
			String valueText =prefixString.toLowerCase();
			newValues.add(valueText);

			// The check runs after each add, so with mMaxMatch 3 and five entries the loop stops
			// once the list holds three.
			if(mMaxMatch > 0){
				if (newValues.size() > (mMaxMatch - 1)) {
					break;
				}
			}
		}
		// Replacing mObjects and notifying makes getCount report the shortened size.
		mObjects = newValues;
		notifyDataSetChanged();
	}
}
