/*
 * Shows a list of coupon records, one row per list entry, filling in the name, time, content and a
 * status label. getView reuses recycled rows by storing their TextViews in a ViewHolder set as the
 * row's tag, so each view is looked up only when a row is first inflated.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ServiceFreeCouponRecord;

import java.util.List;

/**
 * 优惠券记录
 * 
 */
@SuppressLint("InflateParams")
public class ServiceFreeCouponRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<ServiceFreeCouponRecord> mList;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, so getCount and getView read whatever it holds at the moment
	 * they are called.
	 */
	public ServiceFreeCouponRecordAdapter(Context mContext,List<ServiceFreeCouponRecord> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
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

	class ViewHolder {
		/** 优惠券的名称*/
		public TextView name;
		public TextView time;
		public TextView content;
		public TextView state;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so the item layout is inflated and
		// its four TextViews are cached in a new holder. Otherwise the holder stored on that
		// earlier inflation is read back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_enterprise_servicefreecouponrecord_item, null);
			holder = new ViewHolder();
			//优惠券的名称
			holder.name = (TextView)convertView.findViewById(R.id.voucher_name);
			holder.time = (TextView)convertView.findViewById(R.id.voucher_time);
			holder.content = (TextView)convertView.findViewById(R.id.voucher_content);
			holder.state = (TextView)convertView.findViewById(R.id.voucher_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//优惠券的名称
		holder.name.setText(mList.get(position).name);
		holder.time.setText(mList.get(position).time);
		holder.content.setText(mList.get(position).content);
		// Status label: a null state leaves the label's visibility and text as the recycled row
		// had them. An empty string hides the label, "未使用" shows it in the wuse37 color, and any
		// other value shows it in white.
		if(mList.get(position).state!=null){
			if(mList.get(position).state.equals("")){
				holder.state.setVisibility(View.GONE);
			}else{
				holder.state.setVisibility(View.VISIBLE);
				if(mList.get(position).state.equals("未使用")){
					holder.state.setTextColor(mContext.getResources().getColor(R.color.wuse37));
					holder.state.setText(mList.get(position).state);
				}else{
					holder.state.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.state.setText(mList.get(position).state);
				}
			}
		}

		return convertView;
	}

}
