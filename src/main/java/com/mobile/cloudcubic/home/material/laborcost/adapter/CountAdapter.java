/*
 * Binds CountInfo cells into a RecyclerView; each cell shows a name and either a coloured mark or
 * the count text. The type field decides which. WorkerCostSign.RIGHT gives a teal check and
 * WorkerCostSign.WRONG a red-orange cross. Any other type shows info.count, in red when isOver is
 * set and dark grey otherwise.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;

import java.util.List;

/**
 * Budget cells of a worker-cost order: a name over an amount (red when over budget), or over a
 * mark (✓ or ✗) for the WorkerCostSign types.
 */
public class CountAdapter extends RecyclerView.Adapter<CountAdapter.ViewHolder> {

	private Context context;
	private List<CountInfo> list;

	public CountAdapter(Context context, List<CountInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_laborcost_count_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CountInfo info = list.get(position);
		holder.nameTv.setText(info.name);
		// Type is checked before the count, so a cell of type 1 or 0 never shows its count even if
		// one is set.
		if (info.type == WorkerCostSign.RIGHT) {
			holder.countTv.setText("✓");
			holder.countTv.setTextColor(Color.parseColor("#2AC8B9"));
		} else if (info.type == WorkerCostSign.WRONG) {
			holder.countTv.setText("✗");
			holder.countTv.setTextColor(Color.parseColor("#FF765F"));
		} else {
			holder.countTv.setText(info.count);
			// Colour is set in every branch because a recycled holder still carries the colour of
			// its previous cell.
			holder.countTv.setTextColor(info.isOver ? Color.RED : Color.parseColor("#333333"));
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv, countTv;

		ViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.tv_name);
			countTv = (TextView) itemView.findViewById(R.id.tv_count);
		}
	}
}
