/*
 * Provides one RecyclerView row per ReportResult, each inflated from the daily-report result item
 * layout. The class is package-private, so only code in this adapter package can create it.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportResult;

import java.util.List;

/**
 * 日报成果Adapter
 */
class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ReportResultHolder>{

    private Context context;
    private List<ReportResult> list;
    private LayoutInflater inflater;

    public ResultAdapter(Context context, List<ReportResult> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ReportResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are ignored.
        return new ReportResultHolder(inflater.inflate(R.layout.home_workreport_report_daily_result_item,null));
    }

    @Override
    public void onBindViewHolder(ReportResultHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, with a null list shown as empty.
        return list==null?0:list.size();
    }

    public class ReportResultHolder extends RecyclerView.ViewHolder{

        public ReportResultHolder(View itemView) {
            super(itemView);
        }
    }
}
