/*
 * Shows one row per SMS record inside a month group, binding content, count, time and title from
 * each SmsDetailBean and recycling rows through a ViewHolder kept in the row's tag. Records whose
 * isDetails equals 3 expose a details link. getView stores the bean on that link, and onClick,
 * shared by all rows, reads it back to open SmsCountEmployeesActivity with the record's id.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsCountEmployeesActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;

import java.util.List;

/**
 * 短信明细子项
 */
public class SmsChildAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Records to display; a null list yields zero rows, so getView only indexes it when it holds
     * items.
     */
    private List<SmsDetailBean> beanList;
    private LayoutInflater inflater;
    /**
     * Needed to start the employee-count activity from onClick.
     */
    private Context context;

    public SmsChildAdapter(Context context, List<SmsDetailBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_detail_child_item, null);
            holder = new ViewHolder();
            holder.sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.mDetailsTx = (LinearLayout) convertView.findViewById(R.id.details_tx);
            holder.sendCountTv = (TextView) convertView.findViewById(R.id.tv_count_send);
            holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            holder.accountTypeTv = (TextView) convertView.findViewById(R.id.tv_account_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmsDetailBean bean = beanList.get(position);
        // Visibility is set on both branches because a recycled row may still hold the state of
        // the record it showed before.
        if (bean.isDetails == 3) {
            holder.mDetailsTx.setVisibility(View.VISIBLE);
        } else {
            holder.mDetailsTx.setVisibility(View.GONE);
        }
        // The bean travels on the view itself, so one listener serves every row without knowing
        // positions.
        holder.mDetailsTx.setTag(bean);
        holder.mDetailsTx.setOnClickListener(this);
        holder.sendTimeTv.setText(bean.content);//短信内容替换发送时间
        // The count gets the unit suffix; e.g. sendCount 5 shows "5条".
        holder.sendCountTv.setText(bean.sendCount + "条");
        holder.dateTv.setText(bean.sendTime);
        holder.accountTypeTv.setText(bean.title);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the details link is routed here; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.details_tx:
                SmsDetailBean bean = (SmsDetailBean) v.getTag();
                Intent intent = new Intent(context, SmsCountEmployeesActivity.class);
                intent.putExtra("id", bean.id);
                context.startActivity(intent);
                break;
        }
    }

    private class ViewHolder {
        TextView sendTimeTv;
        LinearLayout mDetailsTx;
        TextView sendCountTv;
        TextView dateTv;
        TextView accountTypeTv;
    }
}
