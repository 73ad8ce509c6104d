/*
 * Adapts the activity's shared list of Plan entries for the picker's ListView and draws a letter
 * header above each row whose first pinyin letter differs from the row before. The list, the
 * letter map and the sections array are held by reference, so the activity fills them and then
 * calls notifyDataSetChanged. A tap on a row's name reads the position stored in that view's tag
 * and reports the entry's id, name and type to the registered OnCopyClickListener.
 */
package com.mobile.cloudcubic.home.project;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XzPersonAdapter extends BaseAdapter implements OnClickListener {
	private List<Plan> mCities;
	private Activity mContext;
	private LayoutInflater inflater;
	private OnCopyClickListener onCityClickListener;
	private HashMap<String, Integer> letterIndexes;//保存首字母相同的人员列表的第一个item所在位置
	private String[] sections;//存放存在的汉语拼音首字母和与之对应的列表位置

	public XzPersonAdapter(Activity context, List<Plan> cities, HashMap<String, Integer> letterIndexes, String[] sections)  {
		this.mContext = context;
		this.mCities = cities;
		this.inflater = LayoutInflater.from(context);
		(cities == null ? new ArrayList<Plan>() : cities).add(0, new Plan(0,"",0, "#", "0"));
		this.letterIndexes = letterIndexes;
		this.sections = sections;
	}
	/**
	 * @Description 得到首字母相同的第一个item所在列表位置
	 */
	public int getLetterPosition(String letter) {
		Integer integer = letterIndexes.get(letter);
		// -1 means no row starts with that letter.
		return integer == null ? -1 : integer;
	}
	/**
	 * @Description 得到分类的首字母
	 */
	public String getLetterName(int position) {
		// Reads the array passed at construction; slots inside a letter group hold null.
		return sections[position];
	}
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public Plan getItem(int position) {
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag instead of looking up its views
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
			holder.userplan = (ImageActi) convertView.findViewById(R.id.img_userplan);
			holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mCities.get(position).getName());
		String currentStr = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
		String previewStr = (position - 1) >= 0 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
		// The header shows only on the first row of each letter group: letters A, A, B show A
		// above row 0 and B above row 2, with none on row 1. This is the same comparison the
		// activity uses to fill letterIndexes.
		if (!TextUtils.equals(currentStr, previewStr)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currentStr);
		} else {
			holder.letter.setVisibility(View.GONE);
		}

		ImagerLoaderUtil.getInstance(this.mContext).displayMyImage(mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
		// The checkbox in the shared row layout is always hidden here; a pick is made by tapping
		// the name.
		holder.check.setVisibility(View.GONE);
		// The position tag is rewritten on every bind because a recycled view still carries the
		// tag of the row it last showed.
		holder.name.setTag(position);
		holder.name.setOnClickListener(this);
		return convertView;
	}
	
	public static class ViewHolder {
		TextView letter;
		TextView name;
		ImageActi userplan;
		CheckBox check;
	}
	public interface OnCopyClickListener {
		/**
		 * 当某一行人员被点击时的回调函数
		 */
		void onCopyClick(String id, String plan,String type);
	}
	public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
		this.onCityClickListener = onCityClickListener;
	}
	@Override
	public void onClick(View v) {
		// Only the name view has this adapter as its listener, so the tag is always the Integer
		// position set in getView.
		Integer p = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.tv_item_city_listview_name:
			if (onCityClickListener != null)
				onCityClickListener.onCopyClick(String.valueOf(mCities.get(p).getId()), mCities.get(p).getName(),mCities.get(p).getType());
			notifyDataSetChanged();
			break;
		}
	}
}
