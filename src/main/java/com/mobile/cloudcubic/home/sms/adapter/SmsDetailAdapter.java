/*
 * Lists SMS usage month by month: each row shows the month's date and two counts, and nests a
 * ListViewScroll whose SmsChildAdapter renders that month's records. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 短信明细按月列表
 */
public class SmsDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SmsMonthBean> list;
    private LayoutInflater inflater;

    public SmsDetailAdapter(Context context, List<SmsMonthBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero months, so getView never indexes it.
        return list == null ? 0 : list.size();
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
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_sms_detail_month_item, null);
            holder.dateTv = (TextView)convertView.findViewById(R.id.tv_date);
            holder.getCountTv = (TextView)convertView.findViewById(R.id.tv_get_count);
            holder.userCountTv = (TextView)convertView.findViewById(R.id.tv_user_count);
            // The nested list is looked up once per inflated row and reused afterwards.
            holder.smsChildLv = (ListViewScroll)convertView.findViewById(R.id.lv_sms_child);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        SmsMonthBean bean = list.get(position);
        // These counts are passed straight to setText, so they appear exactly as the bean holds
        // them.
        holder.getCountTv.setText(bean.getCount);
        holder.userCountTv.setText(bean.useCount);
        holder.dateTv.setText(bean.date);
        // A fresh SmsChildAdapter is attached on each bind, so a recycled row shows the current
        // month's records rather than those of the month it last displayed.
        holder.smsChildLv.setAdapter(new SmsChildAdapter(context, bean.beanList));
        return convertView;
    }

    private class ViewHolder {
        TextView dateTv;
        TextView getCountTv;
        TextView userCountTv;
        ListViewScroll smsChildLv;
    }
}
