/*
 * Binds the clock-in statistic tiles of a RecyclerView from ClickInInfo items, giving each tile
 * its count, an optional text colour and a label. Clicks go to one IStatisticeClick held in a
 * field. addIStatisticeClick replaces that listener rather than adding to it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClickInInfo;

import java.util.List;

/**
 * Tiles of the clock-in statistics: count in its colour over its label; a tap reports the tile.
 */
public class StatisticeInfoAdapter extends RecyclerView.Adapter<StatisticeInfoAdapter.StatisticeHolder> {
    private Context context;
    private List<ClickInInfo> list;
    private IStatisticeClick click;

    public interface IStatisticeClick {
        void itemClick(int position);
    }

    public StatisticeInfoAdapter(Context context, List<ClickInInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void addIStatisticeClick(IStatisticeClick click) {
        this.click = click;
    }

    @Override
    public StatisticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatisticeHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StatisticeHolder holder, final int position) {
        ClickInInfo info = list.get(position);
        // quantity is a String, so it is shown as text and not looked up as a resource id.
        holder.countTv.setText(info.quantity);
        // With no colour given, the text keeps the colour it already has. A non-empty fontColor
        // must be in a form Color.parseColor accepts, such as "#FF5A5A"; otherwise parseColor
        // throws IllegalArgumentException.
        if (!TextUtils.isEmpty(info.fontColor)) {
            holder.countTv.setTextColor(Color.parseColor(info.fontColor));
        }
        holder.hintTv.setText(info.hint);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; the tap is ignored while no
                // listener is set.
                if (click != null) click.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return list == null ? 0 : list.size();
    }

    class StatisticeHolder extends RecyclerView.ViewHolder {
        TextView countTv, hintTv;

        StatisticeHolder(View itemView) {
            super(itemView);
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            hintTv = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }
}
