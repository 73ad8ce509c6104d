/*
 * Lists ProjectGen records for payment, one row per record. Each row shows a title built from
 * property name, floor code and room code, then the amount payable (应付) and the amount paid (已付).
 * getView inflates the given layout only when no recycled row is passed, keeps the three text
 * views in a ViewHolder tag, and rewrites all three on every bind, so no text from an earlier
 * record survives.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;

import java.util.List;

/**
 * 功能描述:项目付款
 **/
public class PaymentAdapter extends BaseAdapter {
    /**
     * The caller's own list, not a copy; getCount and getItem read it live.
     */
    private List<ProjectGen> list;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID

    public PaymentAdapter(Context context, List<ProjectGen> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectGen item = (ProjectGen) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.gentitle = (TextView) convertView.findViewById(R.id.gentitle);
            holder.yinf_tx = (TextView) convertView.findViewById(R.id.yinf_tx);
            holder.yifu_tx = (TextView) convertView.findViewById(R.id.yifu_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Plain concatenation with no separator: property "A", floor "3" and room "01" give
        // "A301".
        holder.gentitle.setText(item.getPropertyName() + item.getFloorCode() + item.getRoomCode());
        // The label is prefixed and whatever getRealPrice returns is appended as text.
        holder.yinf_tx.setText("应付: " + item.getRealPrice());
        holder.yifu_tx.setText("已付: " + item.getYfPrice());
        return convertView;
    }

    class ViewHolder {
        TextView gentitle, yinf_tx, yifu_tx;
    }
}
