/*
 * Lists filter settings in a RecyclerView, with one row per FilterSet showing its value. The
 * adapter itself is the click listener for every row: onBindViewHolder stores the row position as
 * the row layout's tag, and onClick reads that tag back to find the FilterSet and pass its key to
 * the registered callback's delete method.
 */
package com.mobile.cloudcubic.home.design;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FilterSet;

import java.util.List;

/**
 * 筛选设置列表
 *
 */
public class FilterSetListAdapter extends RecyclerView.Adapter<FilterSetListAdapter.ViewHolder> implements View.OnClickListener {
	
	private Activity mContext;
	private List<FilterSet> mList;
	
	public FilterSetListAdapter(Activity mContext, List<FilterSet> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_design_filtersetlist_item, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.tvNickName.setText(mList.get(position).value);
		// The tag is rewritten on every bind, so a recycled row reports the position it currently
		// shows.
		holder.mFilterLinear.setTag(position);
		holder.mFilterLinear.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		
		public LinearLayout mFilterLinear;
		public TextView tvNickName;
		public ViewHolder(View view) {
			super(view);
			mFilterLinear = (LinearLayout) view.findViewById(R.id.filter_linear);
			tvNickName = (TextView) view.findViewById(R.id.tv_nickName);
		}
	}
	
	/**
	 * Until setOnSetClick is called, row clicks do nothing.
	 */
	private onFilterSetCick onSetClick;
	public void setOnSetClick(onFilterSetCick onSetClick) {
		this.onSetClick = onSetClick;
	}
	
	@Override
	public void onClick(View view) {
		if(onSetClick!=null) {
			// The tag holds a position; clicking the row at position 2 passes mList.get(2).key.
			onSetClick.delete(mList.get((Integer)view.getTag()).key);
		}
	}
	
	public interface onFilterSetCick {
		public void delete(String key);
	}

}
