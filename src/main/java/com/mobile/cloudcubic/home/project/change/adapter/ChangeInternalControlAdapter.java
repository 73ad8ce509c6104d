/*
 * Backs a list of editable cost-structure rows. Each row shows a cost description, an editable
 * amount and a clickable progress-name field, and only the last row shows a delete control. The
 * adapter never changes mList itself. It reports deletes, edit taps and every amount change by row
 * position to one OperationCostStructure listener, and the owner updates the list and refreshes.
 * Row positions travel as view tags: the row's text watcher reads the amount field's tag, and
 * onClick reads the tags on the delete and progress views.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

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
public class ChangeInternalControlAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * 数据
     */
    private List<CostStructure> mList;

    /**
     * Stores the caller's list reference as given, so getCount and getView see whatever the caller
     * later adds to or removes from that list.
     */
    public ChangeInternalControlAdapter(Context context, List<CostStructure> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        CostStructure item = mList.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_project_change_adapter_changeinternalcontrol_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deteleRela = (RelativeLayout) view.findViewById(R.id.delete_rela);
            viewHolder.delete = view.findViewById(R.id.delete_view);
            viewHolder.moeny = (EditText) view.findViewById(R.id.rece_money_edit);
            viewHolder.recePro = (TextView) view.findViewById(R.id.rece_pro_name_tx);
            viewHolder.costInfo = (TextView) view.findViewById(R.id.cost_info);
            viewHolder.moeny.setTag(position);

            view.setTag(viewHolder);
            // The watcher is attached only once, when the row is inflated, and reads the position
            // from the field's tag at each event. Re-tagging in the reuse branch is what points it
            // at the newly bound row.
            viewHolder.moeny.addTextChangedListener(new AttTextWatcher(viewHolder));
        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.moeny.setTag(position);
        }
        viewHolder.costInfo.setText(item.costInfo);
        viewHolder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row gets the delete control: with three rows, position 2 shows it and
        // positions 0 and 1 hide it.
        if (position == mList.size() - 1) {//最后一项
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setTag(position);
            viewHolder.delete.setOnClickListener(this);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
        // setText fires the attached watcher, so the listener gets input and end calls for the
        // value being bound. Because the tag was already updated for this row, those calls carry
        // this row's position.
        viewHolder.moeny.setText(item.money);
        viewHolder.recePro.setText(item.hirePurchase);
        viewHolder.recePro.setTag(position);
        viewHolder.recePro.setOnClickListener(this);
        return view;
    }

    /**
     * Routes by view id and takes the position from the tag set in getView, cast to Integer.
     * Nothing is reported while no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_view://删除
                if (icallBack != null) {
                    icallBack.delete((Integer) v.getTag());
                }
                break;
            case R.id.rece_pro_name_tx://去编辑
                if (icallBack != null) {
                    icallBack.edit((Integer) v.getTag());
                }
                break;
            default:
                break;
        }
    }


    /**
     * 布局
     */
    class ViewHolder {
        //收款金额,收款进度名称，费用信息
        public EditText moeny;
        public TextView recePro, costInfo;
        public RelativeLayout deteleRela;
        public View delete;
    }

    /**
     * Bound to one ViewHolder rather than to one position, because the holder is reused across
     * rows.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int before) {
            if (icallBack != null) {
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
            }
        }

        /**
         * Also reports through input, but with the text as it was before the change.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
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

    //回调
    private OperationCostStructure icallBack = null;

    public void setOprationListener(OperationCostStructure callBack) {
        this.icallBack = callBack;
    }

    public interface OperationCostStructure {
        /**
         * 删除子项
         */
        void delete(int position);

        /**
         * 编辑子项
         */
        void edit(int position);

        /**
         * 输入中
         */
        void input(int position, String value);

        /**
         * 输入结束
         */
        void end(int position, String value);
    }
}
