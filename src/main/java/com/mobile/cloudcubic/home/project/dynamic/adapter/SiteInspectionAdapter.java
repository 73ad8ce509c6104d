/*
 * Fills a list of on-site inspection rows. Each row shows an item name, its reward and fine
 * amounts, and the last reward or penalty after a fixed prefix with a yuan sign. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.SiteInspection;

import java.util.List;

/**
 * 现场检查适配器
 */
public class SiteInspectionAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context context;
	private List<SiteInspection> datas;
	
	public SiteInspectionAdapter(Context context,List<SiteInspection> datas) {
		this.context=context;
		this.datas=datas;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// datas must be non-null by the time the list asks for its size.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View convertView = null;
		ViewHolder viewHolder = null;
		// A new row is inflated only when no view is offered for reuse. Otherwise its tag supplies
		// the cached text views.
		if (contentView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_siteinspection_fragment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.inspection_name_tx = (TextView) convertView.findViewById(R.id.inspection_name_tx);
			viewHolder.inspection_prize_money = (TextView) convertView.findViewById(R.id.inspection_prize_money);
			viewHolder.inspection_reduce_money = (TextView) convertView.findViewById(R.id.inspection_reduce_money);
			viewHolder.inspection_prize_tx = (TextView) convertView.findViewById(R.id.inspection_prize_tx);
			convertView.setTag(viewHolder);
		} else {
			convertView = contentView;
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// All four texts are set on every bind, so a recycled row shows nothing from the previous
		// item.
		viewHolder.inspection_name_tx.setText(datas.get(position).str);
		viewHolder.inspection_prize_money.setText(datas.get(position).reward);
		viewHolder.inspection_reduce_money.setText(datas.get(position).fine);
		// last is appended after the fixed prefix. For example, a last of 200 shows 最后一次赏罚：￥200.
		viewHolder.inspection_prize_tx.setText("最后一次赏罚：￥"+datas.get(position).last);
		return convertView;
	}
	
	class ViewHolder {
		TextView inspection_name_tx,inspection_prize_money,inspection_reduce_money,inspection_prize_tx;
	}

}
