/*
 * Shows one editable option per FormField, with an EditText holding its fieldName and a delete
 * text. Taps on delete pass the row index to the listener set through setOprationListener, and the
 * listener makes the change to the list.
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
import com.mobile.cloudcubic.free.entity.FormField;

import java.util.List;

/**
 * 字段选项: 选项名称输入 + 删除
 */
public class FieldChildAdapter extends BaseAdapter {
	private Context mContext;
	private List<FormField> mList;
	private OperationFieldChild mListener;

	public FieldChildAdapter(Context context, List<FormField> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	public void setOprationListener(OperationFieldChild listener) {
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
		// convertView is ignored and a fresh row is inflated on each call, so no EditText text or
		// listener carries over from another position.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.free_process_fieldchild_item, null);
		EditText fieldName = (EditText) convertView.findViewById(R.id.field_name_tx);
		TextView deleteTx = (TextView) convertView.findViewById(R.id.delete_field_tx);
		// The hint numbers options from 1, so position 0 shows "选项1".
		fieldName.setHint("选项" + (position + 1));
		// The list value is read into the EditText here, and nothing in this class copies typed
		// text back to mList.
		fieldName.setText(mList.get(position).fieldName);
		deleteTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, delete taps do nothing.
				if (mListener != null) {
					mListener.delete(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Receives the index of the option whose delete text was tapped.
	 */
	public interface OperationFieldChild {
		void delete(int positionId);
	}
}
