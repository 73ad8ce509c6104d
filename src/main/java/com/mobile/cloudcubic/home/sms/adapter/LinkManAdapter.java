/*
 * Binds contact rows that are grouped by eCode, each with a checkbox, a group header and dividers.
 * The constructor records where each run of equal eCode values starts, and contain uses that to
 * look up a code. After a successful contain, getScrollPosition returns the row to scroll to, so
 * the two must be called in that order. Tapping a row toggles its bean's isSelect, strips spaces
 * from its mobile, and hands the bean to the IClick listener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.ArrayList;
import java.util.List;

public class LinkManAdapter extends RecyclerView.Adapter<LinkManAdapter.ViewHolder> {
    private Context context;
    private List<SmsCustomerBean> list;
    private LayoutInflater inflater;

    // 存在分組標記的集合
    private List<Sign> signs = new ArrayList<>();
    // 滾動到的位置
    private int position;


    public LinkManAdapter(Context context, List<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);

        // Records one Sign for each row whose eCode differs from the row before it. For codes
        // [A,A,B,C,C] the signs are (A,0), (B,2), (C,3). The list must be non-null here, even
        // though getItemCount tolerates null. A code that appears in two separate runs gets two
        // signs.
        for (int i = 0; i < list.size(); i++) {
            String code = list.get(i).eCode;
            if (i <= 0) {
                signs.add(new Sign(code, i));
            } else {
                if (!code.equals(list.get(i - 1).eCode)) {
                    signs.add(new Sign(code, i));
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_sms_address_book_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.nameTv.setText(list.get(position).name);
        holder.numberTv.setText(list.get(position).mobile);
        holder.checkBox.setChecked(list.get(position).isSelect);
        // The click handler keeps the position captured at bind time, and the checkbox state is
        // the source for the bean's new isSelect.
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                SmsCustomerBean customerBean = list.get(position);
                customerBean.isSelect = holder.checkBox.isChecked();
                // Spaces are removed from the bean itself, so the list entry is changed too.
                // setiClick must be called before any row is tapped, because this call has no null
                // check.
                customerBean.mobile = customerBean.mobile.replace(" ", "");//去除空格
                iClick.stateChange(customerBean);
            }
        });

        // The header is shown at the first row and wherever eCode changes from the previous row;
        // otherwise the inner divider is shown instead. With [A,A,B], rows 0 and 2 show headers
        // "A" and "B", and row 1 shows the line.
        String code = list.get(position).eCode;
        if (position <= 0) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setText(code);
        } else {
            if (code.equals(list.get(position - 1).eCode)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.titleTv.setText(code);
            }
        }

        // Only the final row gets the bottom divider.
        if (position == list.size() - 1) {
            holder.lineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.lineBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the run start stored by the last contain call that found its code; it is 0 before
     * any successful call.
     */
    public int getScrollPosition() {
        return this.position;
    }

    /**
     * Scans the signs in order, so the first run with a matching eCode wins. A miss leaves the
     * stored scroll position unchanged.
     */
    public boolean contain(String code) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.eCode.equals(code)) {
                this.position = sign.position;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberTv;
        TextView titleTv;
        TextView nameTv;
        View lineView;
        View lineBottom;
        View allView;
        CheckBox checkBox;

        public ViewHolder(View convertView) {
            super(convertView);
            numberTv = convertView.findViewById(R.id.tv_number);
            titleTv = convertView.findViewById(R.id.tv_title);
            nameTv = convertView.findViewById(R.id.tv_name);
            lineView = convertView.findViewById(R.id.line_view);
            lineBottom = convertView.findViewById(R.id.line_bottom);
            allView = convertView.findViewById(R.id.all_view);
            checkBox = convertView.findViewById(R.id.check_box);
        }
    }

    /**
     * Pairs a group code with the index of the first row of its run.
     */
    private class Sign {
        private String eCode;
        private int position;

        public Sign(String code, int position) {
            this.eCode = code;
            this.position = position;
        }
    }

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    private IClick iClick;

    /**
     * Receives the clicked bean after its isSelect and mobile have been updated.
     */
    public interface IClick {
        void stateChange(SmsCustomerBean bean);
    }
}
