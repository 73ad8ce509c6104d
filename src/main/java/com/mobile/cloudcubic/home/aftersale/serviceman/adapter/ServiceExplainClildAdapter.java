/*
 * Lists the lines of one explanation group, setting title and content text on each row. A line's
 * pictures go into a nested three-column grid driven by PictureAdapter, and rows with no pictures
 * collapse that grid instead.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;

import java.util.List;

/**
 * The lines of one explanation: title, content and, where there are any, its pictures.
 */
public class ServiceExplainClildAdapter extends RecyclerView.Adapter<ServiceExplainClildAdapter.ExplainHolder> {

    private Context context;
    private List<ServiceExplainInfo> list;

    public ServiceExplainClildAdapter(Context context, List<ServiceExplainInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ExplainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExplainHolder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_service_explain_child_item, null));
    }

    @Override
    public void onBindViewHolder(ExplainHolder holder, int position) {
        ServiceExplainInfo info = list.get(position);
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
        // Both branches set visibility because holders are recycled: a row that showed pictures
        // must hide the grid for a line without any, and the reverse. ServiceExplainInfo starts
        // picList as an empty list, so null appears only when a caller replaces it.
        if (info.picList == null || info.picList.size() == 0) {
            holder.picRecyv.setVisibility(View.GONE);
        } else {
            holder.picRecyv.setVisibility(View.VISIBLE);
            // Three columns, so a line with 7 pictures fills rows of 3, 3 and 1.
            holder.picRecyv.setLayoutManager(new GridLayoutManager(context, 3));
            holder.picRecyv.setAdapter(new PictureAdapter(context, info.picList));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder never touches it.
        return list == null ? 0 : list.size();
    }

    public class ExplainHolder extends RecyclerView.ViewHolder {
        TextView titleTv, contentTv;
        RecyclerView picRecyv;

        public ExplainHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            picRecyv = (RecyclerView) itemView.findViewById(R.id.recyv_picture);
        }
    }
}
