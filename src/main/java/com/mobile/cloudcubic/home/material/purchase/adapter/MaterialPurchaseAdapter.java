/*
 * Binds a list of material purchase requests, one row each, showing the request number, its
 * status, the requested and delivered quantities, and a time. Rows are recycled through a
 * ViewHolder kept in the view's tag, so getView inflates only when there is no view to reuse. The
 * adapter has no click handling of its own.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

/**
 * 材料申购列表适配器
 */
@SuppressLint("InflateParams")
public class MaterialPurchaseAdapter extends BaseAdapter {

	private List<Material.MaterialPurchase> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public MaterialPurchaseAdapter(Context mContext, List<Material.MaterialPurchase> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count follows the list passed in, which the owner must refresh with
		// notifyDataSetChanged after changing it.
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
		public TextView time;
		public TextView number;
		public TextView status;
		public TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_material_purchase_purchaselist_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.material_time);
			holder.status = (TextView) convertView.findViewById(R.id.material_status);
			holder.price = (TextView) convertView.findViewById(R.id.material_price);
			holder.number = (TextView) convertView.findViewById(R.id.material_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.number.setText(mList.get(position).number);
		// State 0 gets one status colour and every other state gets another. Setting the colour in
		// both branches keeps a recycled row from showing the previous entry's colour.
		if (mList.get(position).state == 0) {
			holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		} else {
			holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
		}
		holder.status.setText(mList.get(position).status);
		// Requested and delivered quantities share one text field, separated by a run of spaces
		// rather than shown in two views.
		holder.price.setText("申购数量：" + mList.get(position).quantity + "       已经派送：" + mList.get(position).delivery);
		holder.time.setText(mList.get(position).time);
		return convertView;
	}
}
