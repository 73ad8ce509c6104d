/*
 * Binds a list of ProjectPayment rows to item views that show a name, content text and two money
 * texts, plus a selection marker drawn checked or unchecked from isCheck and shown only for rows
 * whose isNeedCheck is 1. A tap on a marker does not change any state here. onClick reads the row
 * position stored in the marker's tag and passes it to the FundBack set through setFundBack. The
 * owner must then update isCheck in the shared list and refresh the adapter before the marker's
 * drawing changes.
 */
package com.mobile.cloudcubic.home.finance.supplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class PaymentApplyListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;                                          //运行上下文
    private List<ProjectPayment> mList;                               //列表数据
    private LayoutInflater layoutInflater;

    public PaymentApplyListAdapter(Context context, List<ProjectPayment> mList) {
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for an item.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh = null;
        // Inflated views keep their ViewHolder in the view tag, so a recycled view skips the
        // findViewById lookups and reuses the stored references.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_supplier_apply_paymentapplylist_item, null);
            vh = new ViewHolder();
            vh.fundCheck = view.findViewById(R.id.fund_view);//选择
            vh.name = (TextView) view.findViewById(R.id.project_payment_name);
            vh.content = (TextView) view.findViewById(R.id.project_payment_content);
            vh.money1 = (TextView) view.findViewById(R.id.project_payment_money1);
            vh.money2 = (TextView) view.findViewById(R.id.project_payment_money2);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        //选中
        vh.fundCheck.setOnClickListener(this);
        // The tag is rewritten on every bind because a recycled view can belong to a different
        // row; onClick reads this value as the row position.
        vh.fundCheck.setTag(position);
        // Both branches set visibility and background, so a recycled view that was hidden or
        // checked for one row does not carry that state into another row.
        if (mList.get(position).isNeedCheck == 1) {
            vh.fundCheck.setVisibility(View.VISIBLE);
            if (mList.get(position).isCheck == 1) {
                vh.fundCheck.setBackgroundResource(R.drawable.selected_work);
            } else {
                vh.fundCheck.setBackgroundResource(R.drawable.uncheck_work);
            }
        } else {
            vh.fundCheck.setVisibility(View.GONE);
        }
        vh.name.setText(mList.get(position).name);
        vh.content.setText(mList.get(position).content);
        vh.money1.setText(mList.get(position).money1);
        vh.money2.setText(mList.get(position).money2);
        return view;
    }

    private class ViewHolder {
        TextView contentStr;
        View fundCheck;                                       //选中
        public TextView name;
        public TextView content;
        public TextView money1;
        public TextView money2;

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fund_view) {
            if (fundBack != null) {
                // Casting the tag to int works because getView always stores the Integer position
                // in it before the marker can be clicked.
                fundBack.getChoise((int) v.getTag());
            }

        }
    }

    /**
     * Null until setFundBack is called; until then, marker taps are ignored.
     */
    private FundBack fundBack;

    public interface FundBack {
        public void getChoise(int position);
    }

    public void setFundBack(FundBack fundBack) {
        this.fundBack = fundBack;
    }
}
