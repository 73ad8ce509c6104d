package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Base of the app's RecyclerView adapters over one list: subclasses make and bind their rows.
 * Rows are inflated with the list's layout parameters unless setIsLayoutType(false) was called
 * (rows of grids nested in other rows keep their own size). Views handed to
 * setOnClickListener(view, position) report taps to onClick with the position as tag.
 */
public abstract class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected Context context;
    protected List<?> list;
    protected RefreshRecyclerOnItemListener onItem;
    private boolean isLayoutType = true;

    public RecycleAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType);

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, isLayoutType ? parent : null, false);
    }

    protected void setOnClickListener(View view, int position) {
        view.setTag(position);
        view.setOnClickListener(this);
    }

    public void setOnItemClickListener(RefreshRecyclerOnItemListener onItem) {
        this.onItem = onItem;
    }

    public void setIsLayoutType(boolean isLayoutType) {
        this.isLayoutType = isLayoutType;
    }

    public List<?> getListData() {
        return list;
    }

    /** Moves a row (dragged in a RecyclerViewRelease) to its new place in the list. */
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, holder.getItemViewType());
    }
}
