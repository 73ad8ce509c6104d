/*
 * Binds a list of AnalysisList entries to home_board_analysis_item rows, each showing an icon, a
 * badge text and a content text. getView inflates a row only when no recycled view is passed in,
 * and keeps its three child views in a ViewHolder tag. Recycled rows are then refilled from the
 * entry at their new position without looking the views up again.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 项目--分析界面选项
 *
 */
@SuppressLint("InflateParams")
public class AnalysisAdapter extends BaseAdapter {
    /***
     * 自定义容器来避免重复加载视图
     *
     */
    class ViewHolder implements Serializable {
        ImageView client_img;
        TextView strname_client, strcontent_client;
    }

    private ArrayList<AnalysisList> analysis;

    public AnalysisAdapter(Context context, ArrayList<AnalysisList> data) {
        // Keeps the caller's list by reference, so later changes to it show after
        // notifyDataSetChanged.
        analysis = data;
    }

    @Override
    public int getCount() {
        return analysis.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry; callers must index the list for the
        // data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalysisList analysimpl = analysis.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_board_analysis_item, null);
            ViewHolder holder = new ViewHolder();
            holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);
            holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);
            holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);
            convertView.setTag(holder);
        }

        //设置视图数据
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.client_img.setImageResource(analysimpl.icon);
        holder.strname_client.setText(analysimpl.badge);
        holder.strcontent_client.setText(analysimpl.content);
        return convertView;
    }
}
