/*
 * Shows a list of groups, each a list of ServiceExplainInfo lines, as rows that each hold their
 * own nested RecyclerView. Binding a row gives that inner view a vertical LinearLayoutManager and
 * a fresh ServiceExplainClildAdapter over the group at that position, so all line-level drawing
 * lives in the child adapter.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;

import java.util.List;

/**
 * The explanations of a service, one group of lines per visit; each group is listed by
 * ServiceExplainClildAdapter.
 */
public class ServiceExplainAdapter extends RecyclerView.Adapter<ServiceExplainAdapter.GroupHolder> {

    private Context context;
    /**
     * The wildcard type lets callers pass, for example, a List of ArrayLists; it may be null,
     * which shows no rows.
     */
    private List<? extends List<ServiceExplainInfo>> list;

    public ServiceExplainAdapter(Context context, List<? extends List<ServiceExplainInfo>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_service_explain_item, null));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // Layout manager and adapter are replaced on every bind because holders are recycled and
        // would otherwise keep the previous group's lines.
        holder.childRecyv.setLayoutManager(new LinearLayoutManager(context));
        holder.childRecyv.setAdapter(new ServiceExplainClildAdapter(context, list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        RecyclerView childRecyv;

        public GroupHolder(View itemView) {
            super(itemView);
            childRecyv = (RecyclerView) itemView.findViewById(R.id.recyv_explain_child);
        }
    }
}
