/*
 * Renders nested lists: each outer entry is one group of CollectInfo cells, and each row holds its
 * own vertical RecyclerView that a TitleAdapter fills with that group. Passing false for isTitle
 * gives the cells the body styling rather than the header styling.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.Holder> {
	private Context context;
	private ArrayList<ArrayList<CollectInfo>> list;
	public ContentAdapter(Context context, ArrayList<ArrayList<CollectInfo>> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_content_item, null));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i) {
		ArrayList<CollectInfo> infos = list.get(i);
		// A fresh layout manager and adapter are built on every bind, so a recycled row drops the
		// cells of its previous position and shows only the current group.
		holder.contentRecyv.setLayoutManager(new LinearLayoutManager(context));
		TitleAdapter titleAdapter = new TitleAdapter(context, infos, false);
		holder.contentRecyv.setAdapter(titleAdapter);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	protected class Holder extends RecyclerView.ViewHolder {
		RecyclerView contentRecyv;
		public Holder(View view) {
			super(view);
			contentRecyv = (RecyclerView) view.findViewById(R.id.recyv_content);
		}
	}
}
