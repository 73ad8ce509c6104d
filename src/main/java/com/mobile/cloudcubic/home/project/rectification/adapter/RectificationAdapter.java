/*
 * Lists acceptance and rectification records, each row showing the stage name, mark date, a type
 * line and a state badge. Row views are reused through a ViewHolder. The badge's text color and
 * background come from newstate 0 to 4. State 4 also switches the row to the general background
 * color, and every other state uses white.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

/**
 * Description:验收整改
 */
public class RectificationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ProjectAcceptanceBean> datas;
    private Context context;

    public RectificationAdapter(Context context, List<ProjectAcceptanceBean> data) {
        this.context = context;
        this.datas = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // datas must be non-null; unlike the follow-up adapter there is no null check.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_rectification_item, null);
            holder = new ViewHolder();
            holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
            holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
            holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
            holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stageName.setText(datas.get(position).name);
        holder.acceptanceDate.setText(datas.get(position).markDate);
        // The type text is prefixed with a fixed type label.
        holder.acceptanceTime.setText("类型：" + datas.get(position).typeStr);
        // Single spaces on each side pad the text inside the badge background.
        holder.acceptanceState.setText(" " + datas.get(position).newstateStr + " ");
        // The states map to blue, red, light gray, green and light gray badges; states 2 and 4
        // share a background but differ in text color. Values outside 0 to 4 match no branch, so a
        // recycled row keeps its previous badge colors.
        if (datas.get(position).newstate == 0) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
        } else if (datas.get(position).newstate == 1) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
        } else if (datas.get(position).newstate == 2) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
        } else if (datas.get(position).newstate == 3) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
        } else if (datas.get(position).newstate == 4) {
            holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse33));
            holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
        }

        // Only state 4 gets the general background; every other value, unmatched ones included,
        // resets the row to white.
        if (datas.get(position).newstate == 4) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        }
        return convertView;
    }

    class ViewHolder {
        TextView stageName;
        TextView acceptanceDate;
        TextView acceptanceTime;
        TextView acceptanceState;
    }
}
