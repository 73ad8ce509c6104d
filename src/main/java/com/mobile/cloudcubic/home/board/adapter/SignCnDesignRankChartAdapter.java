/*
 * Fills rows from SignCnDesignRankChart entries with a caller-supplied layout holding
 * chart_name_tx, chart_progress and chart_percent_tx. Recycled rows reuse a ViewHolder from the
 * tag; each bind sets the name, a bar scaled to 100 and the raw percentage text.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 排行图表: 名称 + 占比进度条 + 百分比
 */
public class SignCnDesignRankChartAdapter extends BaseAdapter {
    private List<SignCnDesignRankChart> chartList;
    private LayoutInflater inflater;
    private int resourceId;

    public SignCnDesignRankChartAdapter(Activity context, List<SignCnDesignRankChart> list, int id) {
        this.chartList = list;
        this.resourceId = id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null check.
        return chartList.size();
    }

    @Override
    public Object getItem(int position) {
        return chartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.nameTx = (TextView) convertView.findViewById(R.id.chart_name_tx);
            holder.chartProgress = (ProgressBar) convertView.findViewById(R.id.chart_progress);
            holder.percentTx = (TextView) convertView.findViewById(R.id.chart_percent_tx);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        SignCnDesignRankChart chart = chartList.get(position);
        holder.nameTx.setText(chart.name);
        // Max is set on every bind so a recycled bar always uses a 0 to 100 scale; ProgressBar
        // clamps values outside its range.
        holder.chartProgress.setMax(100);
        // The bar gets the rounded value and the text the raw float: 66.6 becomes 67 on the bar
        // and 66.6% in the text.
        holder.chartProgress.setProgress(Math.round(chart.progress));
        holder.percentTx.setText(chart.progress + "%");
        return convertView;
    }

    class ViewHolder {
        TextView nameTx;
        ProgressBar chartProgress;
        TextView percentTx;
    }
}
