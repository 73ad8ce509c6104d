/*
 * Binds a list of DelayEntity records to the rows of a list view. Each row is inflated once, and
 * its TextViews are cached in a ViewHolder kept as the row's tag, so a recycled row skips
 * findViewById. Each bind fills in the type name, the progress name, a fixed label, the delay
 * amount with its unit, and a padded status badge. The badge's text colour and background depend
 * on the numeric status and, for status 1, also on the status text.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

public class ProgressDelayAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and read on every getCount and getView call. Changes to this list appear
     * after notifyDataSetChanged, and a null list makes getCount throw.
     */
    private List<DelayEntity> datas;
    private LayoutInflater mInflater;

    public ProgressDelayAdapter(Context context, List<DelayEntity> datas) {
        this.context = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row. The layout is inflated and its five
        // TextViews are cached once. Otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_progress_delay_item, null);
            holder = new ViewHolder();
            holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
            holder.acceptanceTimeEnd = (TextView) convertView.findViewById(R.id.acceptance_time_end);
            holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
            holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
            holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on each bind, because a recycled row still shows the previous record's
        // values.
        holder.stageName.setText(datas.get(position).typeName);
        holder.acceptanceDate.setText(datas.get(position).progressName);
        holder.acceptanceTimeEnd.setText("延期进度：");
        // day and dayType are joined with no separator, so day 3 gives "延期3" followed directly by
        // the dayType string.
        holder.acceptanceTime.setText("延期" + datas.get(position).day + datas.get(position).dayType);
        holder.acceptanceState.setText(" " + datas.get(position).statusStr + " ");
        // Statuses 0 to 4 each pick a text colour and a background. Any other value sets neither,
        // so the badge keeps whatever colours the recycled row last had.
        if (datas.get(position).status == 0) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
        } else if (datas.get(position).status == 1) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            // For status 1 the background depends on the exact text "已提交", so statusStr must be
            // non-null here.
            if (datas.get(position).statusStr.equals("已提交")) {
                holder.acceptanceState.setBackgroundResource(R.drawable.munifameyellow);
            } else {
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
            }
        } else if (datas.get(position).status == 2) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
        } else if (datas.get(position).status == 3) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
        } else if (datas.get(position).status == 4) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifameorange);
        }
        return convertView;
    }

    /**
     * Caches the row's five TextViews so rebinding a recycled row avoids repeated view lookups.
     */
    class ViewHolder {
        TextView stageName;//阶段名称
        TextView acceptanceTimeEnd;
        TextView acceptanceDate;
        TextView acceptanceTime;
        TextView acceptanceState;
    }
}
