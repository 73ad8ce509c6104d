/*
 * Edits the cost-structure lines of a design contract. Each row has editable name, money and
 * remark fields and a tappable installment label, and the last row has a delete button. The
 * adapter never changes the list itself; it reports user actions by row position to an
 * OperationCostStructure set through setOprationListener. Each row's money field gets one
 * TextWatcher when it is inflated, and the row's current position is kept in that field's tag. The
 * watcher and click handlers read positions from tags rather than from captured variables, because
 * recycled views move between rows.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
 * 设计合同费用结构适配器
 *
 */
@SuppressLint("InflateParams")
public class NewsCostStructureAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CostStructure> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until setOprationListener is called; every callback site checks it, so events before
     * then are dropped.
     */
    private OperationCostStructure icallBack = null;

    public NewsCostStructureAdapter(Context context, List<CostStructure> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_contract_createdreceuvablesplan_cost_item, null);
            holder = new ViewHolder();
            holder.deteleRela = ((RelativeLayout) convertView.findViewById(R.id.delete_rela));
            holder.delete = convertView.findViewById(R.id.delete_view);
            holder.name = (EditText) convertView.findViewById(R.id.rece_name_edit);
            holder.moeny = (EditText) convertView.findViewById(R.id.rece_money_edit);
            holder.mCostRemarksEdit = (EditText) convertView.findViewById(R.id.cost_remarks_edit);
            holder.recePro = (TextView) convertView.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo = (TextView) convertView.findViewById(R.id.cost_info);
            // The watcher belongs to the holder, not to a row, so it reads the row position from
            // this tag at each event.
            holder.moeny.setTag(position);
            convertView.setTag(holder);
            AttTextWatcher watcher = new AttTextWatcher(holder);
            holder.moeny.addTextChangedListener(watcher);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Refreshed before the setText calls below, so change events fired while binding
            // report this row's position and not the row the view last showed.
            holder.moeny.setTag(Integer.valueOf(position));
        }
        // Row 0 has no delete area and no cost info. Other rows show costInfo, and only the last
        // row shows its delete button: with three rows, row 0 hides the area, row 1 shows it
        // without the button, and row 2 shows the button.
        if (position == 0) {
            holder.deteleRela.setVisibility(View.GONE);
            holder.costInfo.setText("");
        } else {
            holder.costInfo.setText(mList.get(position).costInfo);
            holder.deteleRela.setVisibility(View.VISIBLE);
            if (position == mList.size() - 1) {
                holder.delete.setVisibility(View.VISIBLE);
                // This tag carries the position that onClick passes to delete().
                holder.delete.setTag(position);
                holder.delete.setOnClickListener(this);
            } else
                holder.delete.setVisibility(View.GONE);
        }
        holder.name.setText(mList.get(position).name);
        // setText on an EditText notifies its TextWatcher, so binding a row also fires input and
        // end with the stored money value.
        holder.moeny.setText(mList.get(position).money);
        holder.mCostRemarksEdit.setText(mList.get(position).remark);
        holder.recePro.setText(mList.get(position).hirePurchase);
        // A tap on recePro edits this row; its tag gives the position passed to edit().
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The two click sources are told apart by view id, and each carries its row position as an
        // Integer tag.
        switch (v.getId()) {
            case R.id.rece_pro_name_tx:
                if (icallBack != null)
                    icallBack.edit((Integer) v.getTag());
                break;
            case R.id.delete_view:
                if (icallBack != null)
                    icallBack.delete((Integer) v.getTag());
                break;
        }
    }

    /**
     * edit is called when the installment label is tapped and delete by the last row's delete
     * button. input gets the money text before and after each change, and end gets it once the
     * change is applied.
     */
    public interface OperationCostStructure {
        void edit(int position);

        void delete(int position);

        void input(int position, String content);

        void end(int position, String content);
    }

    public void setOprationListener(OperationCostStructure callBack) {
        this.icallBack = callBack;
    }

    class ViewHolder {
        public EditText name, moeny, mCostRemarksEdit;
        public TextView recePro, costInfo;
        public View delete;
        public RelativeLayout deteleRela;
    }

    /**
     * One watcher per inflated row stays with that view as it is recycled; it reads the position
     * from the money field's tag at each event.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reports the text after the change.
            if (icallBack != null)
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Also reports the text before the change through input, so one edit calls input
            // twice: first with the old text, then with the new.
            if (icallBack != null)
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // end receives the final text once the change has been applied.
            if (icallBack != null)
                icallBack.end((Integer) holder.moeny.getTag(), s.toString());
        }
    }
}
