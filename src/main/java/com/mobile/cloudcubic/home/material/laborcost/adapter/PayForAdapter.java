/*
 * Binds PayInfo entries into a RecyclerView, one row per payment inflated from
 * home_material_laborcost_payfor_item. Each bind copies the payer name, mobile and amount straight
 * into their views. It prefixes the order number and date with their labels, so order "P01" shows
 * as 付款单号：P01.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.PayInfo;

import java.util.List;

/**
 * Payments made against a worker-cost order: payer and mobile, order number, date and amount.
 */
public class PayForAdapter extends RecyclerView.Adapter<PayForAdapter.ViewHolder> {

	private Context context;
	private List<PayInfo> list;

	public PayForAdapter(Context context, List<PayInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_laborcost_payfor_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PayInfo info = list.get(position);
		holder.nameTv.setText(info.payName);
		holder.mobileTv.setText(info.payUserMobile);
		holder.orderTv.setText("付款单号：" + info.payOrder);
		holder.dateTv.setText("付款日期：" + info.payDate);
		// The amount string is shown as given, with no formatting added here.
		holder.priceTv.setText(info.realPrice);
	}

	@Override
	public int getItemCount() {
		// Count follows the caller's list, which is kept by reference.
		return list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv, mobileTv, orderTv, dateTv, priceTv;

		ViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.tv_pay_name);
			mobileTv = (TextView) itemView.findViewById(R.id.tv_pay_mobile);
			orderTv = (TextView) itemView.findViewById(R.id.tv_pay_order);
			dateTv = (TextView) itemView.findViewById(R.id.tv_pay_date);
			priceTv = (TextView) itemView.findViewById(R.id.tv_pay_price);
		}
	}
}
