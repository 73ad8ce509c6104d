/*
 * Fills a list of cells from CollectInfo entries, the cell at position 0 acting as its header. The
 * header name is cut to four characters plus an ellipsis and, only when isTitle is true, gets dark
 * text on white; the other cells use lighter text on alternating backgrounds. The subtitle view is
 * hidden for every cell.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
	private Context context;
	private ArrayList<CollectInfo> list;
	private boolean isTitle;
	public TitleAdapter(Context context, ArrayList<CollectInfo> list, boolean isTitle) {
		this.context = context;
		this.list = list;
		this.isTitle = isTitle;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_title_item, null));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i) {
		String text = list.get(i).name;
		if (i == 0){ //标题item
			if (isTitle){//标题行
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
				holder.rela.setBackgroundColor(context.getResources().getColor(R.color.white));
			}

			// For example, a six-character name keeps its first four characters and gains an
			// ellipsis, while a name of four or fewer characters is shown whole.
			if (text.length() > 4){
				text = text.substring(0, 4) + "…";
				holder.nameTv.setText(text);
			}else{
				holder.nameTv.setText(text);
			}
		}else {
			holder.nameTv.setText(text);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
			// Stripes start at position 1: odd positions are white and even ones light blue, so
			// position 1 is white, 2 is blue and 3 is white.
			if (i % 2 == 0){
				holder.rela.setBackgroundColor(context.getResources().getColor(R.color.buleSkyLight2));
			}else{
				holder.rela.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
		//隐藏副标题
		holder.figureTv.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	protected class Holder extends RecyclerView.ViewHolder {
		TextView nameTv;
		TextView figureTv;
		RelativeLayout rela;
		public Holder(View view) {
			super(view);
			nameTv = (TextView) view.findViewById(R.id.tv_name1);
			figureTv = (TextView) view.findViewById(R.id.tv_figure);
			rela = (RelativeLayout) view.findViewById(R.id.rela);
		}
	}
}
