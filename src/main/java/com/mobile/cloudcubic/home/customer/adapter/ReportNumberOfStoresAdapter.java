/*
 * Binds ReportHistory records to rows of three unlabeled text views holding each record's
 * createTime, treasureDate and reachDate, with no click handling. Recycled rows are reused through
 * a ViewHolder cached in the row tag.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;

import java.util.List;

/**
 * 报备到店记录适配器
 */
public class ReportNumberOfStoresAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * 初始化适配器
     *
     * @param context 上下文
     * @param list    集合
     */
    public ReportNumberOfStoresAdapter(Activity context, List<ReportHistory> list) {
        this.mContext = context;
        this.mList = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Activity mContext;

    /**
     * 集合
     */
    private List<ReportHistory> mList;

    @Override
    public int getCount() {
        // The list is the same reference passed to the constructor, so the count follows the
        // caller's changes.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_customer_news_reportnumberofstores_item, null);
            viewHolder = new ViewHolder();
            // The holder field names differ from the views they hold: store_time_tx receives
            // createTime, service_name_tx receives treasureDate and design_name_tx receives
            // reachDate.
            viewHolder.mReportTimeTx = (TextView) convertView.findViewById(R.id.store_time_tx);
            viewHolder.mActualTimeTx = (TextView) convertView.findViewById(R.id.service_name_tx);
            viewHolder.mReachTimeTx = (TextView) convertView.findViewById(R.id.design_name_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites all three texts, so a recycled row never keeps values from a
        // previous record.
        viewHolder.mReportTimeTx.setText(mList.get(position).createTime);
        viewHolder.mActualTimeTx.setText(mList.get(position).treasureDate);
        viewHolder.mReachTimeTx.setText(mList.get(position).reachDate);
        return convertView;
    }

    class ViewHolder {
        public TextView mReportTimeTx;   //报备时间
        public TextView mActualTimeTx;    //服务人员名称
        public TextView mReachTimeTx;    //设计名称
    }
}
