/*
 * Shows a caller-owned list of CostStructure entries as editable rows, each with a remark field, a
 * money field, a label and a plan text. The adapter keeps the caller's list reference, so changes
 * the caller makes to it appear on the next refresh. User actions go out through the
 * OperationCostStructure callback registered with setOprationListener. Those actions are money
 * edits, taps on the plan text and taps on the delete icon. Because row views are recycled, each
 * reporting view carries its current position in its tag, and the callbacks read that tag rather
 * than a captured position.
 */
package com.mobile.cloudcubic.home.customer.adapter;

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

@SuppressLint("InflateParams")
public class CustomerDistributionAuxiliaryAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CostStructure> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOprationListener is called, and every dispatch checks for null, so edits
     * and taps made before registration are silently dropped.
     */
    private OperationCostStructure icallBack = null;

    /**
     * Positions passed to these methods are adapter positions taken from view tags. edit fires on
     * a plan-text tap and delete on a delete-icon tap. input fires twice per money change, once
     * with the old text and once with the new. end fires once afterwards with the final text.
     */
    public interface OperationCostStructure {
        public void edit(int position);

        public void input(int position, String surplus);

        public void end(int position, String surplus);

        public void delete(int position);
    }

    class ViewHolder {
        public RelativeLayout deteleRela;
        public View delete;
        public EditText remark;//名称
        public EditText moeny;//金额（输入）
        public TextView costInfo;//辅助名称
        public TextView name;//用来显示辅助名称
        public TextView recePro;//应收方案
    }

    public CustomerDistributionAuxiliaryAdapter(Context mContext, List<CostStructure> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers must read entries from their own list by position instead of
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_customer_customerdistributionauxiliary_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
            holder.delete = convertView.findViewById(R.id.delete_view);
            holder.remark = (EditText) convertView.findViewById(R.id.rece_name_edit);
            holder.moeny = (EditText) convertView
                    .findViewById(R.id.rece_money_edit);
            holder.costInfo = (TextView) convertView.findViewById(R.id.cost_info);
            holder.name = (TextView) convertView.findViewById(R.id.auxiliary_name_tx);
            holder.recePro = (TextView) convertView
                    .findViewById(R.id.rece_pro_name_tx);
            holder.moeny.setTag(Integer.valueOf(position));
            convertView.setTag(holder);
            // Adding the watcher only in the creation branch keeps a recycled view from collecting
            // one extra watcher per bind.
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.moeny.setTag(Integer.valueOf(position));
        }
        holder.costInfo.setText("新增" + mList.get(position).costInfo);
        holder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row shows the delete icon, so rows can be removed from the end only. With
        // three entries, only position 2 gets it.
        if (position == (mList.size() - 1)) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(Integer.valueOf(position));
            holder.delete.setOnClickListener(this);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        // The name label is costInfo with every occurrence of "辅助" removed.
        holder.name.setText(mList.get(position).costInfo.replace("辅助", ""));
        holder.remark.setText(mList.get(position).remark);
        // setText fires the money watcher, so binding itself reports the stored amount through
        // input and end. The tag is updated before this call, so those reports carry this row's
        // position.
        holder.moeny.setText(mList.get(position).money);
        holder.recePro.setText(mList.get(position).hirePurchase);
        holder.recePro.setTag(Integer.valueOf(position));
        holder.recePro.setOnClickListener(this);
        return convertView;
    }

    /**
     * The view id picks the callback, and the tag set in getView supplies the position. Clicks
     * from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_view:
                if (icallBack != null) {
                    icallBack.delete((Integer) v.getTag());
                }
                break;
            case R.id.rece_pro_name_tx:
                if (icallBack != null) {
                    icallBack.edit((Integer) v.getTag());
                }
                break;
        }
    }

    public void setOprationListener(OperationCostStructure oper) {
        icallBack = oper;
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (icallBack != null) {
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                icallBack.end((Integer) holder.moeny.getTag(), s.toString());
            }
        }
    }
}
