/*
 * Shows TemplateNode rows with a selected or unselected icon and the node name. Tapping a row's
 * subordinate view opens GetProgressNodeActivity for that node, passing the node id as parentId,
 * the name, and the template id given at construction. The row position travels from getView to
 * onClick through the view tag.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.free.template.GetProgressNodeActivity;

import java.util.List;

/**
 * 类描述：选择流程节点适配器     
 */
@SuppressLint("InflateParams")
public class GetProgressNodeAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<TemplateNode> mList;
	/**
	 * The template id is fixed at construction and forwarded unchanged in every intent under the
	 * key "tempateId", so the receiving screen must read that exact key.
	 */
	private int tempateId;

	public GetProgressNodeAdapter(Context context, List<TemplateNode> mList, int tempateId) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(this.mContext);
		this.tempateId = tempateId;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_template_getprogressnode_item, null);
			holder = new ViewHolder();
			holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertView.findViewById(R.id.name_member);
			holder.freeSubordinateView = convertView.findViewById(R.id.free_subordinate_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only checkId == 1 shows the selected icon, and every other value resets a recycled row
		// to unchecked.
		if (mList.get(position).checkId == 1) {
			holder.checkedIv.setImageResource(R.drawable.selected_work);
		}else {
			holder.checkedIv.setImageResource(R.drawable.uncheck_work);
		}
		holder.name.setText(mList.get(position).name);
		// The tag is refreshed on each bind because recycled views move between positions.
		holder.freeSubordinateView.setTag(position);
		holder.freeSubordinateView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the boxed position from getView, and it indexes mList to pick the node passed
		// as parentId.
		Integer pos = (Integer)v.getTag();
		Intent intent = new Intent(mContext, GetProgressNodeActivity.class);
		intent.putExtra("parentId", mList.get(pos).id);
		intent.putExtra("tempateId", tempateId);
		intent.putExtra("name", mList.get(pos).name);
		mContext.startActivity(intent);
	}

	class ViewHolder {
		public ImageView checkedIv;
		public TextView name;
		public View freeSubordinateView;
	}
}
