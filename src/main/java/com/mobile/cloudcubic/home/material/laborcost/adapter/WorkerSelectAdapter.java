/*
 * Fills a RecyclerView with PeopleInfo entries, each row showing a round head image, the name and
 * the mobile. The head path passes through Utils.getImageFileUrl before ImagerLoaderUtil loads it
 * into the CircleImageView, with R.drawable.ic_launcher passed as the default drawable. Taps
 * report the bound position to the listener set via setItemClickListener, and nothing happens
 * while that listener is null.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * Workers of a project to choose from: head portrait, name and mobile; a tap reports the position.
 */
public class WorkerSelectAdapter extends RecyclerView.Adapter<WorkerSelectAdapter.ViewHolder> {

	private Context context;
	private List<PeopleInfo> list;
	/**
	 * Optional, and it can be set or replaced at any time, since each click reads the field when
	 * it fires.
	 */
	private ItemClickListener itemClickListener;

	public interface ItemClickListener {
		void click(int position);
	}

	public WorkerSelectAdapter(Context context, List<PeopleInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so the RecyclerView attaches the row itself.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_laborcost_worker_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		PeopleInfo info = list.get(position);
		holder.nameTv.setText(info.name);
		holder.mobileTv.setText(info.mobile);
		// Requested again on every bind so a recycled row's head image is replaced for the new
		// person.
		ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(info.headUrl), holder.headIv, R.drawable.ic_launcher);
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
		CircleImageView headIv;
		TextView nameTv, mobileTv;

		ViewHolder(View itemView) {
			super(itemView);
			headIv = (CircleImageView) itemView.findViewById(R.id.iv_head);
			nameTv = (TextView) itemView.findViewById(R.id.tv_name);
			mobileTv = (TextView) itemView.findViewById(R.id.tv_mobile);
		}
	}
}
