/*
 * Shows a list of text tabs from TabInfo and tracks the highlighted one in selectPosition. A full
 * bind paints the tab blue with white text when its position equals selectPosition, paints it
 * light gray otherwise, and attaches a click handler. A tap restyles the tapped tab at once. It
 * then asks the adapter to rebind the previously selected tab with a payload, stores the new
 * index, and reports that index through ITabClickListener. The payload bind only repaints the old
 * tab gray, and both bind paths set the edge spacers by position.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;

import java.util.List;

/**
 * TabInfo 的adapter
 */
public class TabInfoAdapter extends RecyclerView.Adapter<TabInfoAdapter.TabHolder> implements View.OnClickListener {
    private Context context;
    private List<TabInfo> tabInfos;
    private ITabClickListener iTabClickListener;
    /**
     * Index of the highlighted tab. It starts at 0, so the first tab shows as selected before any
     * tap, and callers can set it directly before a refresh.
     */
    public int selectPosition = 0;

    public TabInfoAdapter(Context context, List<TabInfo> tabInfos) {
        this.context = context;
        this.tabInfos = tabInfos;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabInfoAdapter.TabHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_tabinfo_item, null));
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, final int position) {
        holder.tabTv.setText(tabInfos.get(position).tabString);
        if (selectPosition != position) {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_gray_light));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        } else {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_blue));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.tabTv.setOnClickListener(this);
        holder.tabTv.setTag(position);
        // Taps are handled here. addITabClick must be called before the first tap, because the
        // listener is invoked without a null check.
        holder.tabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPosition != position) {
                    holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_blue));
                    holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
                    // This is queued before selectPosition is overwritten, so it targets the old
                    // tab. The non-empty payload routes it to the gray-only branch of the
                    // three-argument bind instead of a full rebind.
                    notifyItemChanged(selectPosition, 0);
                    selectPosition = position;
                }
                // The index is reported even when the tab that is already selected is tapped
                // again.
                iTabClickListener.tabClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 带 payload 的局部刷新：只把之前选中的标签恢复为未选中样式
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_gray_light));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        }
        // Spacers are set by position. With three tabs, tab 0 shows the head and right spacers,
        // tab 1 shows only the right spacer, and tab 2 shows only the end spacer. A single tab
        // takes the first branch, so it gets no end spacer.
        if (position == 0) {
            holder.spaceHeadV.setVisibility(View.VISIBLE);
            holder.spaceRightV.setVisibility(View.VISIBLE);
            holder.spaceEndV.setVisibility(View.GONE);
        } else if (position == tabInfos.size() - 1) {
            holder.spaceHeadV.setVisibility(View.GONE);
            holder.spaceRightV.setVisibility(View.GONE);
            holder.spaceEndV.setVisibility(View.VISIBLE);
        } else {
            holder.spaceRightV.setVisibility(View.VISIBLE);
            holder.spaceHeadV.setVisibility(View.GONE);
            holder.spaceEndV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tabInfos == null ? 0 : tabInfos.size();
    }

    class TabHolder extends RecyclerView.ViewHolder {
        TextView tabTv;
        View spaceHeadV;
        View spaceRightV;
        View spaceEndV;

        public TabHolder(View itemView) {
            super(itemView);
            tabTv = itemView.findViewById(R.id.tv_tab);
            spaceHeadV = itemView.findViewById(R.id.view_space_head);
            spaceRightV = itemView.findViewById(R.id.view_space_right);
            spaceEndV = itemView.findViewById(R.id.view_space_end);
        }
    }

    @Override
    public void onClick(View v) {

    }


    public void addITabClick(ITabClickListener iTabClickListener) {
        this.iTabClickListener = iTabClickListener;
    }

    public interface ITabClickListener {
        void tabClick(int index);
    }


}
