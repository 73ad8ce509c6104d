/*
 * Backs an editable list of cost entries, one row per CostStructure, with name, money and remark
 * inputs, a tappable hirePurchase label and a delete control. Each row's position is stored in
 * view tags. Clicks and money edits read those tags and pass the position to a single
 * OperationCostStructure listener, set through setOprationListener, which is left to change the
 * list. The first row never shows the delete area, and only the last row shows the delete button,
 * so entries are removed from the end.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * Description: 创建工作，花费的构成
 */
@SuppressLint("InflateParams")
public class WorkersNewsCostStructureAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CostStructure> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOprationListener is called, and every click and text event is dropped
     * while it is null.
     */
    private OperationCostStructure icallBack = null;

    class ViewHolder {
        public RelativeLayout deteleRela;
        public EditText name;
        public EditText moeny;
        public TextView recePro;
        public View delete;
        public EditText mCostRemarksEdit;
        public TextView costInfo;
    }

    public WorkersNewsCostStructureAdapter(Context mContext, List<CostStructure> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // mList must be non-null, because it is read here without a check.
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // The text watcher is added only when a row is inflated, so each money EditText gets
        // exactly one watcher for its lifetime.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_contract_createdreceuvablesplan_cost_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
            holder.delete = convertView.findViewById(R.id.delete_view);
            holder.name = (EditText) convertView.findViewById(R.id.rece_name_edit);
            holder.moeny = (EditText) convertView.findViewById(R.id.rece_money_edit);
            holder.mCostRemarksEdit = (EditText) convertView.findViewById(R.id.cost_remarks_edit);//备注
            holder.recePro = (TextView) convertView.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo = (TextView) convertView.findViewById(R.id.cost_info);
            holder.moeny.setTag(position);
            convertView.setTag(holder);
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row now shows a different entry, so the money field's tag is updated here.
            // The watcher reads this tag to know which position to report.
            holder.moeny.setTag(position);
        }
        // Row 0 hides the delete area and clears costInfo, and the next block acts only on the
        // other rows.
        if (position == 0) {
            holder.deteleRela.setVisibility(View.GONE);
            holder.costInfo.setText("");
        } else {
            holder.costInfo.setText(mList.get(position).costInfo);
        }
        if (position != 0) {
            holder.deteleRela.setVisibility(View.VISIBLE);
            // Only the last row offers delete. With three entries, position 2 shows the button
            // tagged 2, while position 1 hides it.
            if (position == mList.size() - 1) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setTag(position);
                holder.delete.setOnClickListener(this);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        }
        holder.name.setText(mList.get(position).name);
        // Calling setText on the money field fires its watcher, so the listener receives input and
        // end calls for this position during binding as well as while the user types.
        holder.moeny.setText(mList.get(position).money);
        holder.mCostRemarksEdit.setText(mList.get(position).remark);
        holder.recePro.setText(mList.get(position).hirePurchase);
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View arg0) {
        // Both clickable views carry their row position as an Integer tag set in getView, and that
        // position is what the listener receives.
        switch (arg0.getId()) {
            case R.id.delete_view: // 删除
                if (icallBack != null)
                    icallBack.delete((Integer) arg0.getTag());
                break;
            case R.id.rece_pro_name_tx: // 收款计划子项
                if (icallBack != null)
                    icallBack.edit((Integer) arg0.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for row events, each given the row position: input during a money edit, end after
     * it, delete for the delete button, and edit for a tap on the hirePurchase label.
     */
    public interface OperationCostStructure {
        void input(int posi, String text);
        void delete(int posi);
        void edit(int posi);
        void end(int posi, String text);
    }

    /**
     * 设置回调方法
     *
     */
    public void setOprationListener(OperationCostStructure ical) {
        this.icallBack = ical;
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            // beforeTextChanged passes the text as it was before the change, while onTextChanged
            // passes it after the change, so input sees both the old and the new value.
            if (icallBack != null)
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null)
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // end receives the resulting text once each edit has been applied.
            if (icallBack != null)
                icallBack.end((Integer) holder.moeny.getTag(), s.toString());
        }
    }

}
