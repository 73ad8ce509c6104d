/*
 * Binds a list of ChildNode entries into RecyclerView rows showing a name, a child count, a status
 * icon and coloured exception text, and opens SinglePlanOrNodeDetailsActivity for the tapped row.
 * onBindViewHolder stores each row's position as the tag of its clickable view, and onClick reads
 * that tag back to find the node id. After the launch, any listener registered through
 * setOnItemClickListener receives the same position. The projectId given to the constructor goes
 * into every launched intent.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class ProgressChildAdapter extends RecycleAdapter implements View.OnClickListener {
	private Context context;
	private List<ChildNode> lists;
	/**
	 * Sent unchanged as the "projectId" extra of every detail intent.
	 */
	private int projectId;

	public ProgressChildAdapter(Context context, List<ChildNode> lists, int projectId) {
		super(context, lists);
		this.context = context;
		this.lists = lists;
		this.projectId = projectId;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View itemView = inflate(R.layout.home_project_dynamic_project_progress_child_item, parent);
		RecyclerView.ViewHolder viewHolder = new ViewHolder(itemView);
		return viewHolder;
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
		ViewHolder vh = (ViewHolder) holder;
		ChildNode item = null;
		if (lists.size() > 0) {
			item = lists.get(position);
		}
		// A null name is shown as an empty label rather than the text "null".
		vh.progressName.setText(item.name == null ? "" : item.name);
		vh.numberTv.setText(item.chilCount + "");
		// Status 1 picks the completed icon and 2 the under-construction icon; any other value,
		// including 0 and negative values, falls back to the not-started icon.
		if(item.status==1){
			vh.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
		}else if(item.status==2){
			vh.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
		}else {
			vh.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
		}
		if (TextUtils.isEmpty(item.exception)) {
			vh.progressTx.setText(item.exception);
		} else {
			vh.progressTx.setText(item.exception);
		}
		// The colour is changed only for a non-empty value, so a recycled row keeps whatever
		// colour was last applied to it. Color.parseColor throws IllegalArgumentException for a
		// string it cannot parse, such as "red1".
		if (!TextUtils.isEmpty(item.exceptionColor)) {
			vh.progressTx.setTextColor(Color.parseColor(item.exceptionColor));
		}
		// getDimension returns pixels as a float, truncated here; the same value is used for all
		// four sides of the touch rectangle, e.g. 24 gives Rect(24, 24, 24, 24).
		int delegateArea = (int) context.getResources().getDimension(
				R.dimen.expand_menu_size);
		Rect delegateRect = new Rect(delegateArea, delegateArea, delegateArea,
				delegateArea);
		vh.itemView.setTouchDelegate(new TouchDelegate(delegateRect, vh.itemView));
		// The position is boxed as an Integer, which onClick and the item listener unbox again.
		vh.itemView.setTag(position);
		vh.itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both cases launch the same detail screen with type 1; only the id of the view that was
		// tapped selects the case.
		switch (view.getId()) {
			case R.id.item_progress_child:
				int position=(int)view.getTag();
				Intent intent = new Intent();
				intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
				intent.putExtra("projectId", projectId);
				// The node's own id is sent as "cspId", looked up by the position stored in the
				// tag.
				intent.putExtra("cspId", lists.get(position).id);
				intent.putExtra("type", 1);
				context.startActivity(intent);
				break;
			case R.id.content_click_ll:
				int pos = (int) view.getTag();
				Intent intents = new Intent();
				intents.setClass(context, SinglePlanOrNodeDetailsActivity.class);
				intents.putExtra("projectId", projectId);
				intents.putExtra("cspId", lists.get(pos).id);
				intents.putExtra("type", 1);
				context.startActivity(intents);
				break;
		}
		// Runs after the switch for any clicked view, so the listener fires after the activity has
		// been started; the tag must be an Integer.
		if (mListener != null) {
			mListener.onItemClick((Integer) view.getTag());
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView progressName;
		TextView numberTv;
		View progressStatus;
		TextView progressTx;

		public ViewHolder(View itemView) {
			super(itemView);
			// This field hides RecyclerView.ViewHolder.itemView, so vh.itemView in this adapter is
			// the item_progress_child view, not the inflated root.
			this.itemView=itemView.findViewById(R.id.item_progress_child);
			progressName = (TextView) itemView.findViewById(R.id.progress_name);
			numberTv = (TextView) itemView.findViewById(R.id.progress_number);
			progressStatus = itemView.findViewById(R.id.progress_status);
			progressTx = (TextView) itemView.findViewById(R.id.progress_status_tx);
		}
	}

	private ItemClickListener mListener;

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		mListener = itemClickListener;
	}

	/**
	 * Receives the adapter position of a tapped row.
	 */
	public interface ItemClickListener {
		void onItemClick(int position);
	}
}
