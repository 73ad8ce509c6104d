/*
 * Lists audit roles, each with a selected or unselected icon from isSelect and a name. Roles whose
 * isCheck equals 1 also show a choice text that displays auditRole, or roleHint as the hint when
 * it is empty. Tapping the choice text reports the row index to the listener set through
 * setOprationListener, and the host does the selection. Without a listener, taps do nothing.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AuditRoles;

import java.util.List;

/**
 * 审核角色: 选中标记 + 名称; 需要再选择的角色 (isCheck 1) 显示已选内容或提示, 点击选择
 */
public class AuditRolesAdapter extends BaseAdapter {
	private Context mContext;
	private List<AuditRoles> mList;
	private OperationAuditRole mListener;

	public AuditRolesAdapter(Context context, List<AuditRoles> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	public void setOprationListener(OperationAuditRole listener) {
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
		// Views are looked up on each bind; only the inflated row is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.free_process_auditroles_item, null);
		}
		AuditRoles auditRoles = mList.get(position);
		ImageView checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
		TextView nameTx = (TextView) convertView.findViewById(R.id.role_name_tx);
		TextView choiseTx = (TextView) convertView.findViewById(R.id.role_choise_tx);
		// Only isSelect equal to 1 shows the selected icon; any other value shows the unchecked
		// one.
		checkedIv.setImageResource(auditRoles.isSelect == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
		nameTx.setText(auditRoles.name);
		if (auditRoles.isCheck == 1) {
			choiseTx.setVisibility(View.VISIBLE);
			choiseTx.setText(auditRoles.auditRole);
			choiseTx.setHint(auditRoles.roleHint);
			// The listener is attached again on each bind, so it carries this row's position even
			// in a reused view.
			choiseTx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.edit(position);
					}
				}
			});
		} else {
			// GONE removes the choice text's space for roles that need no further pick.
			choiseTx.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Receives the index of the row whose choice text was tapped.
	 */
	public interface OperationAuditRole {
		void edit(int position);
	}
}
