/*
 * Binds a list of Budget records to rows of a BaseAdapter, reusing inflated rows through a
 * ViewHolder stored in each row's tag. getView fills the text fields, picks a badge background
 * from the status code, hides the content line when it is empty and shows a file count. It then
 * gives each row its own three-column, non-scrolling image grid backed by DesignImgItemAdapter.
 * The context passed in must be an Activity, because getView casts it when building that grid
 * adapter.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.Budget;

import java.util.List;

/**
 * 描述 :预算adapter
 */
public class BudgetAdapter extends BaseAdapter {
    /**
     * Used to build each row's grid layout manager and image adapter, where it is cast to
     * Activity.
     */
    private Context context;
    private List<Budget> lists;
    private LayoutInflater mInflater;

    public BudgetAdapter(Context context,List<Budget> lists) {
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
        this.lists=lists;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return lists == null?0:lists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the item layout's root
            // are not applied against the list.
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_budget_fragment_item, null);
            holder = new ViewHolder();
            holder.mBudgetType = (TextView) convertView.findViewById(R.id.design_type);
            holder.mBudgetTime = (TextView) convertView.findViewById(R.id.create_date);
            holder.mName = (TextView) convertView.findViewById(R.id.budget_name);
            holder.mNameinfo = (TextView) convertView.findViewById(R.id.measure_info);
            holder.mContent = (TextView) convertView.findViewById(R.id.measure_content);
            holder.gridlist = convertView.findViewById(R.id.listview_measure_rl);
            holder.findRela = (RelativeLayout)convertView.findViewById(R.id.find_file_rela);
            holder.mCount = (TextView) convertView.findViewById(R.id.file_count);
            // Keeping the holder in the tag lets a recycled row skip these findViewById lookups on
            // later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mBudgetType.setText(lists.get(position).budgetType);
        holder.mBudgetTime.setText(lists.get(position).createDate);
        holder.mName.setText(lists.get(position).budgetName);
        holder.mNameinfo.setText(lists.get(position).budgetInfo);

        // Status 0 and status 1 each select a different badge drawable behind the info text.
        if (lists.get(position).status == 0) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifamered);
        } else if (lists.get(position).status == 1) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifameblue);
        }
        // An empty budgetContent hides the content line. budgetContent must not be null, because
        // equals is called on it.
        if(lists.get(position).budgetContent.equals("")){
            holder.mContent.setVisibility(View.GONE);
        }else{
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(lists.get(position).budgetContent);
        }
        // The count sits inside a fixed phrase: a count of 5 renders as 共5个.
        holder.mCount.setText("共" + lists.get(position).count + "个");
        // A new three-column layout manager is set on every bind. Turning off vertical scrolling
        // keeps the grid from scrolling on its own inside the list row.
        holder.gridlist.setLayoutManager(new GridLayoutManager(context,3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The grid adapter is rebuilt from this budget's imageRows on each bind, so a recycled row
        // does not keep the images of another budget.
        holder.gridlist.setAdapter(new DesignImgItemAdapter((Activity) context, lists.get(position).imageRows));
        return convertView;
    }

    class ViewHolder {
        public TextView mBudgetType;
        public TextView mBudgetTime;
        public TextView mName;
        public TextView mNameinfo;
        public TextView mContent;
        public RecyclerView gridlist;
        public RelativeLayout findRela;
        public TextView mCount;
    }
}
