/*
 * Shows filter groups, one row per AllCustomerEntity with its name and a grid of ChangeScreen
 * options, and allows at most one chosen option per group. The caller's selectId map is shared and
 * updated in place: onItemClick keys it by group name and stores the option id as a string, while
 * option state flags mirror it. Each grid's tag holds its row position so the click handler can
 * find its group, and every click ends in notifyDataSetChanged to rebuild all rows.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：客户列表筛选分组适配器
 */
@SuppressLint("InflateParams")
public class AllCustomerScreenAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllCustomerEntity> mList;
	private HashMap<String, String> selectId;

	@SuppressLint("InflateParams")
	public AllCustomerScreenAdapter(Context mContext, List<AllCustomerEntity> mList,
                                    HashMap<String, String> mSelectId) {
		this.mContext = mContext;
		this.mList = mList;
		this.selectId = mSelectId;
		try {
			mInflater = LayoutInflater.from(this.mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount(){
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.home_customer_allcustomerscreen_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.screen_name_tx);
			holder.grid = (GridViewScroll) convertView.findViewById(R.id.screen_grid_view);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.name.setText(mList.get(position).name);
		// Columns come from the group's number, and a fresh inner adapter is built on each bind,
		// so changed option states appear after notifyDataSetChanged.
		holder.grid.setNumColumns(mList.get(position).number);
		AllCustomerScreenTextAdapter mAdapter1 = new AllCustomerScreenTextAdapter(mContext,
                mList.get(position).mScreenList);
		holder.grid.setAdapter(mAdapter1);
		// Read back as an int in onItemClick to locate the group; it must be set here before any
		// click arrives.
		holder.grid.setTag(position);
		holder.grid.setOnItemClickListener(this);
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChangeScreen mChangeScreen = mList.get((int) parent.getTag()).mScreenList.get(position);
		// The old state is saved before the reset so that tapping the selected option turns it
		// off. With ids 3 (state 1) and 5, tapping 5 clears all states, removes the key, maps the
		// group to "5" and marks 5. Tapping 5 again only clears.
		int state = mChangeScreen.state;
		for (int i = 0; i < mList.get((int) parent.getTag()).mScreenList.size(); i++) {
			mList.get((int) parent.getTag()).mScreenList.get(i).state = 0;
		}
		// Removing first means a deselect leaves no id for the group in selectId.
		if(selectId.containsKey(mList.get((int) parent.getTag()).name)){
			selectId.remove(mList.get((int) parent.getTag()).name);
		}
		if (state == 1) {
			notifyDataSetChanged();
			return;
		} else {
			selectId.put(mList.get((int) parent.getTag()).name, mChangeScreen.id + "");
			mChangeScreen.state = 1;
			mList.get((int) parent.getTag()).mScreenList.set(position, mChangeScreen);
			notifyDataSetChanged();
		}
	}
	class ViewHolder {
		public TextView name;
		public GridViewScroll grid;
	}
}
