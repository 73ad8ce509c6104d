/*
 * Shows ChildOrderInfo names as radio buttons in a RecyclerView and reports taps by position to a
 * SelectionListener. Each button stores its adapter position in its tag. onCheckedChanged uses
 * that tag to record the checked row in lastCheck. When another row becomes checked, it posts a
 * payload change for the old row, and the partial bind unchecks that row. Clicks and check changes
 * are handled separately, so the listener hears every tap while the adapter tracks the checked
 * row.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

public class OrderChildAdapter extends RecyclerView.Adapter<OrderChildAdapter.OrderChildViewHolder> implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    private List<ChildOrderInfo> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Adapter position of the checked row, or -1 before any row has been checked.
     */
    private int lastCheck=-1;
    private SelectionListener listener;

    @Override
    public OrderChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderChildViewHolder(inflater.inflate(R.layout.mine_workorder_classify_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderChildViewHolder holder, int position) {
        holder.nameRb.setText(list.get(position).name);
        holder.nameRb.setOnCheckedChangeListener(this);
        holder.nameRb.setText(list.get(position).name);
        // Both handlers cast this tag back to int, so it must be set on every bind; a recycled
        // button then carries its new position.
        holder.nameRb.setTag(position);
        holder.nameRb.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(OrderChildViewHolder holder, int position, List<Object> payloads) {
        // a payload update only clears the previous selection
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            holder.nameRb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public OrderChildAdapter(Context context, List<ChildOrderInfo> list) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
    }

    public void setSelectionListener(SelectionListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored at bind time; a click is reported even when the row was
        // already checked.
        int position=(int)v.getTag();
        if(listener!=null){
            listener.select(position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            int currCheck=(int)buttonView.getTag();
            if(lastCheck!=-1){
                // Any non-empty payload works; 1 only sends the rebind down the branch that
                // unchecks the old row. Example: checking row 3 while row 1 is checked rebinds row
                // 1 unchecked and sets lastCheck to 3.
                notifyItemChanged(lastCheck, 1);
            }
            lastCheck = currCheck;
        }
    }

    public class OrderChildViewHolder extends RecyclerView.ViewHolder {
        RadioButton nameRb;

        public OrderChildViewHolder(View itemView) {
            super(itemView);
            nameRb=(RadioButton)itemView.findViewById(R.id.rb_name);
        }
    }

    public interface SelectionListener{
        void select(int selection);
    }
}
