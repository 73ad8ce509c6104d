/*
 * Binds a list of process nodes to rows that each show an editable node name, a tappable approval
 * role label and a delete label. The caller passes the node list and, through setOprationListener,
 * an OperationProcessNode that receives the row position when the role label or the delete label
 * is tapped. Without a listener those taps do nothing. The adapter only reads the list and never
 * changes it.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessEntity;

import java.util.List;

/**
 * 流程节点: 节点名称输入 + 审核角色 (点击选择) + 删除
 */
public class ProcessNodeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so changes made to this list elsewhere appear only after the adapter is
	 * told to redraw.
	 */
	private List<ProcessEntity> mList;
	private OperationProcessNode mListener;

	public ProcessNodeAdapter(Context context, List<ProcessEntity> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	public void setOprationListener(OperationProcessNode listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the click listeners
		// below always capture this row's own final position.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.free_process_processnode_item, null);
		EditText nodeName = (EditText) convertView.findViewById(R.id.node_name_edit);
		TextView roleName = (TextView) convertView.findViewById(R.id.approval_role_name_tx);
		TextView deleteTx = (TextView) convertView.findViewById(R.id.delete_node_tx);
		nodeName.setText(mList.get(position).nodeName);
		roleName.setText(mList.get(position).addAuditStatus);
		roleName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.edit(position);
				}
			}
		});
		deleteTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.delete(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Callback for row actions. Both methods receive the adapter position, which is the index into
	 * the node list.
	 */
	public interface OperationProcessNode {
		void delete(int positionId);

		void edit(int positionId);
	}
}
