/*
 * Shows each CommitInfo as a row with a count and a name in a RecyclerView and reports taps by
 * position. Each bound row stores its position in the item view's tag and uses the adapter as its
 * click listener. onClick reads that tag and forwards the index to whatever listener was set
 * through setListener.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;

import java.util.List;

public class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.CommitHolder> implements View.OnClickListener {

    private Context context;
    private List<CommitInfo> list;
    private LayoutInflater layoutInflater;
    CommitAdapterClickListener listener;

    public CommitAdapter(Context context, List<CommitInfo> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public CommitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommitHolder(layoutInflater.inflate(R.layout.home_workreport_report_leader_fragment_item, null));
    }

    @Override
    public void onBindViewHolder(CommitHolder holder, int position) {
        // Appending an empty string turns the int into a String, so TextView uses the text
        // overload instead of treating the number as a resource id.
        holder.countTv.setText(list.get(position).count + "");
        holder.nameTv.setText(list.get(position).name);

        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // With no listener set, taps are read and then ignored.
        if(listener != null){
            listener.click(index);
        }
    }
    public void setListener(CommitAdapterClickListener listener){
        this.listener = listener;
    }


    public class CommitHolder extends RecyclerView.ViewHolder {

        View itemView;

        TextView countTv, nameTv;

        public CommitHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives the adapter position of the tapped row, which indexes the list passed to the
     * constructor.
     */
    public interface CommitAdapterClickListener{
        public abstract void click(int index);
    }
}
