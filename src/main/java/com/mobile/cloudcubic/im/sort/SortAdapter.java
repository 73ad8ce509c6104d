/*
 * Lists SortModel entries with a name and avatar, putting a letter header on the first row of each
 * letter section. getView uses the SectionIndexer methods to decide headers: a row's section is
 * the character code of its sort letters' first character, and getPositionForSection scans for the
 * first row whose uppercased first character has that code. updateListView swaps in a new list and
 * redraws.
 */
package com.mobile.cloudcubic.im.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Keeps the passed list itself; notifyDataSetChanged makes the view rebind its rows.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.im_sort_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.text_sortname);
			viewHolder.image_friendtou = (ImageActi) view.findViewById(R.id.image_friendtou);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A row is a header only when it is the first of its section. For letters A, A, B,
		// position 1 has section 65, whose first position is 0, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getname());
		// Uses avatars by default, but portrait when creat_datetime is non-null.
		String imageUrl = this.list.get(position).getavatars();
		if (this.list.get(position).getcreat_datetime() != null) {
			imageUrl = this.list.get(position).getportrait();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(imageUrl, viewHolder.image_friendtou, R.drawable.userhead_portrait);
		// An empty URL gets the placeholder set directly as well.
		if (imageUrl.equals("")) {
			viewHolder.image_friendtou.setImageResource(R.drawable.userhead_portrait);
		}
		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageActi image_friendtou;
	}

	/**
	 * Takes a row position and returns the char value of its sort letters' first character, for
	 * example 66 for "B".
	 */
	public int getSectionForPosition(int section) {
		return list.get(section).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Linear scan returning the first match, or -1 when no row starts with that code.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
