/*
 * ListView adapter for editable internal-control rows, each bound to a CostStructure in the
 * caller's list. getView fills the fields and routes user actions through OperationCostStructure:
 * deleting (last row only), tapping the receivables item, and typing in the amount field. The
 * listener is set with setOprationListener, and while it is null all actions are ignored. The
 * adapter never changes mList itself, so the callback owner must update the list and refresh the
 * adapter.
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
 * 内控设置
 */
@SuppressLint("InflateParams")
public class InternalControlAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<CostStructure> mList;
    private LayoutInflater mInflater;
    private OperationCostStructure icallBack = null;

    public InternalControlAdapter(Context context, List<CostStructure> mList) {
        super();
        this.mContext = context;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // mList must not be null; unlike the details adapter there is no null check.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; callers work from the position passed in the callbacks.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_internalcontrol_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deteleRela = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
            viewHolder.delete = convertView.findViewById(R.id.delete_view);
            viewHolder.quota = (EditText) convertView.findViewById(R.id.rece_name_edit);
            viewHolder.moeny = (EditText) convertView.findViewById(R.id.rece_money_edit);
            viewHolder.recePro = (TextView) convertView.findViewById(R.id.rece_pro_name_tx);
            viewHolder.costInfo = (TextView) convertView.findViewById(R.id.cost_info);

            // 记录当前位置, 输入时由TextWatcher读取
            viewHolder.moeny.setTag(position);
            // The watcher is added once per inflated view and keeps the holder, so it reads the
            // row position from the amount field's tag at the time of typing, not at creation.
            convertView.setTag(viewHolder);
            viewHolder.moeny.addTextChangedListener(new AttTextWatcher(viewHolder));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Re-tagging on reuse is required: without it, edits in a recycled view would be
            // reported for the row it was first created for.
            viewHolder.moeny.setTag(position);
        }
        //数据设置以及监听
        viewHolder.costInfo.setText(mList.get(position).costInfo);
        // The delete container is always shown; only the inner delete view is toggled.
        viewHolder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row shows the delete control and gets its tag and click listener.
        if (position == mList.size() - 1) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setTag(position);
            viewHolder.delete.setOnClickListener(this);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
        viewHolder.quota.setText(mList.get(position).quota);
        // setText fires the attached watcher, so binding a row also sends input and end with that
        // row's stored money; the tag was updated above first, so the reported position is the row
        // being bound.
        viewHolder.moeny.setText(mList.get(position).money);
        viewHolder.recePro.setText(mList.get(position).hirePurchase);
        viewHolder.recePro.setTag(position);
        viewHolder.recePro.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; both clickable views carry their row position as an Integer tag.
        switch (v.getId()) {
            case R.id.delete_view: {
                if (icallBack != null) {
                    icallBack.delete((Integer) v.getTag());
                }
            }
            break;
            case R.id.rece_pro_name_tx: {//请输入款项名称
                if (icallBack != null) {
                    icallBack.edit((Integer) v.getTag());
                }
            }
            break;
        }
    }
    /**
     * 自定义Listener
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Sends the text after the change as it happens.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Sends the text as it was before the change, through the same input callback.
            if (icallBack != null) {
                icallBack.input((Integer) holder.moeny.getTag(), s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sends the final text once the edit is applied, as the end callback.
            if (icallBack != null) {
                icallBack.end((Integer) holder.moeny.getTag(), s.toString());
            }
        }
    }
    class ViewHolder {
        public RelativeLayout deteleRela;/*删除相对布局*/
        public EditText quota; //定额名称
        public EditText moeny;//定额填写内容
        public TextView recePro;//收款项目
        public TextView costInfo;/*成本科目*/
        public View delete;//删除
    }

    /**
     * Registers the receiver of row actions; passing null turns all callbacks off.
     */
    public void setOprationListener(OperationCostStructure icallBack) {
        this.icallBack = icallBack;
    }


    /**
     * Callback contract for row actions; every method receives the adapter position of the row.
     */
    public interface OperationCostStructure {
        /**
         * 0点击删除成本科目
         *
         * @param position
         */
        public void delete(int position);

        /**
         * @param position 1点击收款项目
         */
        public void edit(int position);

        /**
         * 设置编辑金额
         *
         * @param position
         * @param text
         */
        public void input(int position, String text);
        /**
         * 设置编辑输入完毕
         * @param position
         * @param text
         */
        public void end(int position, String text);
    }
}
