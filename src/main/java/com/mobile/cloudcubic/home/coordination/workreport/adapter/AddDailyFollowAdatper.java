/*
 * Supplies a RecyclerView with one row per CommitInfo in the given list. Each row is inflated from
 * the daily-item layout and wrapped in a holder that keeps no child view references.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;

import java.util.List;

public class AddDailyFollowAdatper extends RecyclerView.Adapter<AddDailyFollowAdatper.AddDailyHolder> {

    private Context context;
    private List<CommitInfo> list;
    private LayoutInflater layoutInflater;


    public AddDailyFollowAdatper(Context context, List<CommitInfo> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public AddDailyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddDailyHolder(layoutInflater.inflate(R.layout.home_workreport_add_daily_item, null));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and simply
        // shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(AddDailyHolder holder, int position) {


    }

    public class AddDailyHolder extends RecyclerView.ViewHolder {

        /**
         * The holder only hands the row view to the base class; any child lookups would have to be
         * added here.
         */
        public AddDailyHolder(View itemView) {
            super(itemView);
        }
    }
}
