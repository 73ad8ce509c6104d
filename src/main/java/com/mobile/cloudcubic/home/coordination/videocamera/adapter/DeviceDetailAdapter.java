/*
 * Shows one row per SmsMonthBean: the month's date text above a nested ListViewScroll whose rows
 * come from that month's beanList through DeviceChildAdapter. Every bind of a row, new or
 * recycled, builds a fresh child adapter, so the nested list always matches the month now at that
 * position.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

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

public class DeviceDetailAdapter extends BaseAdapter {
    private List<SmsMonthBean> list;
    private LayoutInflater inflater;
    private Context context;

    public DeviceDetailAdapter(Context context, List<SmsMonthBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero month rows.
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
        ViewHolder hd = null;
        // A new holder is attached as the tag of each freshly inflated row; recycled rows get
        // theirs back from that tag.
        if (convertView == null) {
            hd = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_coordination_videocamera_news_camera_devicedetailelist_month_item, null);
            hd.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            hd.smsChildLv = (ListViewScroll) convertView.findViewById(R.id.lv_sms_child);
            convertView.setTag(hd);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }
        SmsMonthBean monthBean = list.get(position);
        hd.dateTv.setText(monthBean.date);
        // The child adapter is created on every bind rather than kept in the holder, because a
        // recycled row may now show a different month; a null beanList gives an empty nested list.
        DeviceChildAdapter childAdapter = new DeviceChildAdapter(context, monthBean.beanList);
        hd.smsChildLv.setAdapter(childAdapter);
        return convertView;
    }

    private class ViewHolder {
        TextView dateTv;
        ListViewScroll smsChildLv;
    }
}
