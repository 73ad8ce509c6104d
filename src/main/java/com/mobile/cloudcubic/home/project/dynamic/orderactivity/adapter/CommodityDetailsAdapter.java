/*
 * Feeds a ListView with the sign-for records of an order, one row per OrderConfirmRemark. Each row
 * shows the signer's avatar, name, sign date and remark, and who created the record and when. Rows
 * cache their views in a ViewHolder kept as the view's tag. The adapter holds the caller's list
 * reference, so changes to that list show after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 签收记录列表：签收人、签收日期、签收说明和创建人
 */
public class CommodityDetailsAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderConfirmRemark> mList;

	public CommodityDetailsAdapter(Context context, List<OrderConfirmRemark> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The context gives a LayoutInflater only when a new row must be inflated, since
			// recycled rows skip this branch.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_order_commodity_details_item, parent, false);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.signNameTx = (TextView) convertView.findViewById(R.id.sign_name_tx);
			holder.signDateTx = (TextView) convertView.findViewById(R.id.sign_date_tx);
			holder.remarkTx = (TextView) convertView.findViewById(R.id.remark_tx);
			holder.createTx = (TextView) convertView.findViewById(R.id.create_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderConfirmRemark remark = mList.get(position);
		// Utils.getImageFileUrl turns the avatar path into a full url, and the default portrait
		// drawable is given as the fallback image.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(remark.Avatars), holder.headImg, R.drawable.userhead_portrait);
		holder.signNameTx.setText(remark.signName);
		holder.signDateTx.setText(remark.signDate);
		holder.remarkTx.setText(remark.remarkAll);
		// The creator's name and the creation time share one text view, joined by a single space.
		holder.createTx.setText(remark.createName + " " + remark.createTime);
		return convertView;
	}

	class ViewHolder {
		ImageView headImg;
		TextView signNameTx;
		TextView signDateTx;
		TextView remarkTx;
		TextView createTx;
	}
}
