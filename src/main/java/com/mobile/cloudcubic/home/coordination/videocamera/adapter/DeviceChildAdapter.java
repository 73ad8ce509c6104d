/*
 * Fills the rows of a nested list with one SmsDetailBean each, showing its title, package name,
 * end time and creation time through a recycled ViewHolder. getCount treats a null list as empty,
 * while getView reads the list directly by position. The click handler expects the clicked view's
 * tag to hold a bean and opens SmsCountEmployeesActivity with that bean's id.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsCountEmployeesActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;

import java.util.List;

public class DeviceChildAdapter extends BaseAdapter implements View.OnClickListener {
    private List<SmsDetailBean> beanList;
    private LayoutInflater inflater;
    private Context context;

    public DeviceChildAdapter(Context context, List<SmsDetailBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed, so callers that need a row's data must read
        // beanList themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hd = null;
        // The holder is built only for a freshly inflated row and kept as its tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_videocamera_news_camera_devicedetailelist_child_item, null);
            hd = new ViewHolder();
            hd.title = (TextView) convertView.findViewById(R.id.title_tx);
            hd.type = (TextView) convertView.findViewById(R.id.type_tx);
            hd.endtime = (TextView) convertView.findViewById(R.id.end_time_tx);
            hd.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(hd);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }
        final SmsDetailBean bean = beanList.get(position);
        hd.title.setText(bean.title);
        hd.type.setText(bean.packageName);
        // The deadline follows a fixed label prefix; string concatenation turns a null deadline
        // into the text "null".
        hd.endtime.setText("结束时间：" + bean.deadline);
        hd.dateTv.setText(bean.createtime);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_tx:
                // The clicked view's tag must be a SmsDetailBean, otherwise this cast throws
                // ClassCastException.
                SmsDetailBean detailBean = (SmsDetailBean) v.getTag();
                Intent intent = new Intent(context, SmsCountEmployeesActivity.class);
                intent.putExtra("id", detailBean.id);
                context.startActivity(intent);
                break;
        }
    }

    private class ViewHolder {
        TextView endtime;
        TextView type;
        TextView title;
        TextView dateTv;
    }
}
