/*
 * Binds a list of CollectInfo entries to rows that each show a name and a value, one row per entry
 * in list order. The value text depends on unitType: 2 appends a percent sign, 3 puts a yuan sign
 * in front and unitName after, and any other type shows countString unchanged. For example,
 * countString 12.5 with type 2 reads 12.5%. A null list gives no rows.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * 收款/回款/付款/报销对象 的adapter
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.Holder> {
	private Context context;
	private ArrayList<CollectInfo> list;
	public CollectAdapter(Context context, ArrayList<CollectInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with a null parent means the item root's layout width and height attributes
		// are not applied as layout params.
		return new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_collect_item, null));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i) {
		holder.nameTv.setText(list.get(i).name);
		if (list.get(i).unitType == 2){ //占比
			holder.countTv.setText(list.get(i).countString + "%");
		}else if (list.get(i).unitType == 3){ //金额
			holder.countTv.setText("￥" + list.get(i).countString + list.get(i).unitName);
		}else {
			holder.countTv.setText(list.get(i).countString);
		}
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	protected class Holder extends RecyclerView.ViewHolder {
		TextView nameTv;
		TextView countTv;
		public Holder(View view) {
			super(view);
			nameTv = (TextView) view.findViewById(R.id.tv_name);
			countTv = (TextView) view.findViewById(R.id.tv_count);
		}
	}
}
