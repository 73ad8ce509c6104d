/*
 * Lists form fields with their name, their type name, and edit and delete texts. Both actions pass
 * the row index to the OperationField listener set through setOprationListener, and the host does
 * the change. Rows are reused, but all texts and click listeners are set again on each bind.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.FormField;

import java.util.List;

/**
 * 表单字段: 字段名称 + 类型 + 编辑 / 删除
 */
public class FormFieldAdapter extends BaseAdapter {
	private Context mContext;
	private List<FormField> mList;
	private OperationField mListener;

	public FormFieldAdapter(Context context, List<FormField> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	public void setOprationListener(OperationField listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// mList must be non-null.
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
		// Only a missing row is inflated; views are looked up again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.free_process_formfield_item, null);
		}
		((TextView) convertView.findViewById(R.id.field_name_tx)).setText(mList.get(position).fieldName);
		((TextView) convertView.findViewById(R.id.field_type_tx)).setText(mList.get(position).typeName);
		// The listener is replaced on each bind so a reused row reports its current position.
		convertView.findViewById(R.id.edit_field_tx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.edit(position);
				}
			}
		});
		// Delete follows the same rule; with no listener set, taps are ignored.
		convertView.findViewById(R.id.delete_field_tx).setOnClickListener(new View.OnClickListener() {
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
	 * edit and delete each receive the index of the tapped row.
	 */
	public interface OperationField {
		void edit(int position);

		void delete(int position);
	}
}
