/*
 * Feeds a RecyclerView grid with the workers of a site, one cell per WorkerBeans showing the
 * avatar and the name. onCreateViewHolder creates the cells and onBindViewHolder fills them, and
 * the static ViewHolder finds each view only once per cell. The adapter shows the list reference
 * it was given at construction, so changes to that list need a notify call before they appear.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 工时首页工人头像网格适配器
 */
public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.ViewHolder> {
    private Context mContext;
    private List<WorkerBeans> mList;
    private LayoutInflater inflater;

    public WorkerAdapter(Context context, List<WorkerBeans> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_project_dynamic_worker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkerBeans worker = mList.get(position);
        holder.nameTv.setText(worker.name);
        // Utils.getImageFileUrl turns the avatar path into a full url, and the default portrait
        // drawable is passed as the fallback image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(worker.urlHead), holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.iv_worker_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_worker_name);
        }
    }
}
