/*
 * Lists project change orders in a RecyclerView through the shared RecycleAdapter base. Each
 * ChangeList's name, amount and type name are bound into one row layout. The base class's hooks
 * create and bind the rows, and the data comes from its getListData list.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 * 项目变更单列表适配
 */
public class ProjectChangeFragmentAdapter extends RecycleAdapter {

    public ProjectChangeFragmentAdapter(Context context, List<ChangeList> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_change_projectchange_fragment_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        // Items come from the base class's list, so that list must hold ChangeList objects for
        // this cast to succeed.
        ChangeList item = (ChangeList) getListData().get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.addProjectname.setText(item.name);
        viewHolder.addMoneyTx.setText(item.amount);
        viewHolder.changeAddprojectCountTx.setText(item.typeName);
        viewHolder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView addProjectname, addMoneyTx, changeAddprojectCountTx;

        public ViewHolder(View v) {
            super(v);
            addProjectname = (TextView) v.findViewById(R.id.add_projectname);
            addMoneyTx = (TextView) v.findViewById(R.id.add_money_tx);
            changeAddprojectCountTx = (TextView) v.findViewById(R.id.change_addprojectcount_tx);
            // Each row's click is handled in the holder, which shows a short toast using the base
            // class's context.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ToastUtils.showShortToast(context, "点击了");
        }
    }
}
