/*
 * Lists CollectInfo entries as toggleable legend rows: a name, a color swatch whose color comes
 * from countString, and a checkbox. Check state is kept per position in checkedStates, so
 * rebinding restores it, and a checked row shows the name and swatch in the fixed wuse40 color. A
 * tap on the row flips the checkbox, records the new state, reports it through ItemClickListener
 * and recolors the row, but only while a listener is set.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * 收款说明/回款说明/付款说明/费用说明 的adapter
 */
public class ExplainAdapter extends RecyclerView.Adapter<ExplainAdapter.Holder> {
	private Context context;
	private ArrayList<CollectInfo> list;
	/**
	 * Positions never toggled read as false, so every row starts unchecked.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
	public ExplainAdapter(Context context, ArrayList<CollectInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_explain_item, null));
	}
	@Override
	public void onBindViewHolder(final Holder holder, int i) {
		holder.nameTv.setText(list.get(i).name);
		// mutate() gives this view its own drawable state, so setting the color does not change
		// other views built from the same background resource; the cast requires a
		// GradientDrawable background.
		final GradientDrawable drawable = (GradientDrawable) holder.backView.getBackground().mutate();
		try {
			// countString is expected to be a color string such as #ff0000; a null or unparseable
			// value throws and the fixed fallback color is used.
			drawable.setColor(Color.parseColor(list.get(i).countString));
		}catch (Exception e){
			drawable.setColor(Color.parseColor("#29cbcb"));
		}
		final int position = i;
		holder.cb.setChecked(checkedStates.get(i));
		holder.nameTv.setTextColor(context.getResources().getColor(checkedStates.get(i) ? R.color.wuse40 : R.color.wuse44));
		if (checkedStates.get(i)) {
			drawable.setColor(context.getResources().getColor(R.color.wuse40));
		}
		holder.allView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener the tap is ignored entirely, and both the checkbox and the
				// stored state stay as they are.
				if (clickListener != null){
					boolean b = ! holder.cb.isChecked();
					holder.cb.setChecked(b);
					checkedStates.put(position, b);
					clickListener.click(position, b);
					if (b){//选中
						drawable.setColor(context.getResources().getColor(R.color.wuse40));
						holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
					}else {
						holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
						try {
							drawable.setColor(Color.parseColor(list.get(position).countString));
						}catch (Exception e){
							drawable.setColor(Color.parseColor("#e7f5fe"));
						}
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	protected class Holder extends RecyclerView.ViewHolder {
		TextView nameTv;
		View backView;
		LinearLayout allView;
		CheckBox cb;
		public Holder(View view) {
			super(view);
			nameTv = (TextView) view.findViewById(R.id.tv_name);
			backView = view.findViewById(R.id.view_back);
			allView = (LinearLayout) view.findViewById(R.id.all_view);
			cb = (CheckBox) view.findViewById(R.id.cb);
		}
	}
	ItemClickListener clickListener;
	public void setClickListener(ItemClickListener clickListener){
		this.clickListener = clickListener;
	}
	public interface ItemClickListener{
		void click(int position, boolean isCheck);
	}
}
