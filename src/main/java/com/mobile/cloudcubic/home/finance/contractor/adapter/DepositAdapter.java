/*
 * Shows the caller's DepositEntity list as rows and reuses their views through a ViewHolder kept
 * in each view's tag. The list is read directly on every call, so changes to it need
 * notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;

import java.util.List;

/**
 * Steps of a deposit refund's progress: title, time and a dot whose image tells a done step
 * (isBill 0), refunding (2) and refunded (1) apart.
 */
public class DepositAdapter extends BaseAdapter {
    private List<DepositEntity> mList;
    private LayoutInflater layoutInflater;

    public DepositAdapter(Context context, List<DepositEntity> mList) {
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_contractor_deposit_progress_item, null);
            vh = new ViewHolder();
            vh.dot = (ImageView) view.findViewById(R.id.deposit_dot);
            vh.title = (TextView) view.findViewById(R.id.deposit_title);
            vh.time = (TextView) view.findViewById(R.id.deposit_time);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        DepositEntity item = mList.get(position);
        vh.title.setText(item.title);
        vh.time.setText(item.time);
        // Visibility is set on every bind, so a recycled row never keeps the previous item's
        // state; both null and empty time hide the line.
        vh.time.setVisibility(item.time == null || item.time.length() == 0 ? View.GONE : View.VISIBLE);
        // isBill 1 picks the finish image and 2 the doing image; every other value, 0 and
        // negatives included, falls through to the done image.
        if (item.isBill == 1) {
            vh.dot.setImageResource(R.drawable.deposit_step_finish);
        } else if (item.isBill == 2) {
            vh.dot.setImageResource(R.drawable.deposit_step_doing);
        } else {
            vh.dot.setImageResource(R.drawable.deposit_step_done);
        }
        return view;
    }

    /**
     * Caches the dot, title and time views so each recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView dot;
        TextView title;
        TextView time;
    }
}
