/*
 * Feeds a RecyclerView with AuditInfo entries, showing each entry's name in a row inflated from
 * home_material_laborcost_approve_item. onBindViewHolder sets the name and installs a click
 * handler that passes the bound position to the listener given through setItemClickListener. With
 * no listener set, taps do nothing.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;

import java.util.List;

/**
 * Approval flows to choose from, by name; a tap reports the row's position.
 */
public class ApproveSelectAdapter extends RecyclerView.Adapter<ApproveSelectAdapter.ViewHolder> {

	private Context context;
	private List<AuditInfo> list;
	private ItemClickListener itemClickListener;

	public interface ItemClickListener {
		void click(int position);
	}

	public ApproveSelectAdapter(Context context, List<AuditInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
		// params while leaving attachment to the RecyclerView.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_laborcost_approve_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.nameTv.setText(list.get(position).name);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.click(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv;

		ViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
