/*
 * Lists WorkOrderInfo names as single-choice radio buttons in a RecyclerView. Row 0 is selected by
 * default, and that selection and later taps are reported to a SelectionListener. Binding restores
 * each button's checked state from lastCheck, with the change listener detached so the restore
 * does not count as a user check. A user check moves lastCheck and posts a payload update for the
 * old row, whose partial bind only unchecks it.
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
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

public class OrderClassifyAdapter extends RecyclerView.Adapter<OrderClassifyAdapter.ClassifyViewHolder> implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    /**
     * Position of the checked row; -1 means none, which lets the first bind of row 0 select it.
     */
    private int lastCheck=-1;
    private Context context;
    private LayoutInflater inflater;
    private List<WorkOrderInfo> list;
    private SelectionListener listener;

    public OrderClassifyAdapter(Context context, List<WorkOrderInfo> list) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(inflater.inflate(R.layout.mine_workorder_classify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        // Detached first so the setChecked below fires no onCheckedChanged, which would treat a
        // restored or recycled button as a new check.
        holder.nameRb.setOnCheckedChangeListener(null);
        holder.nameRb.setText(list.get(position).name);
        holder.nameRb.setTag(position);
        holder.nameRb.setOnClickListener(this);
        // Row 0 is recorded and reported only while no row has been checked yet.
        if(position==0 && lastCheck==-1){
            // Row 0 becomes the last checked row without going through onCheckedChanged.
            lastCheck=0;
            if(listener!=null){
                listener.click(0);
            }
        }
        // Example: with lastCheck at 2, rows 0, 1 and 3 bind unchecked and row 2 binds checked, so
        // a recycled view never keeps another row's check.
        holder.nameRb.setChecked(position==lastCheck);
        holder.nameRb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position, List<Object> payloads){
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            int currCheck=(int)buttonView.getTag();
            if(lastCheck!=-1){
                // Payload 1 sends the old row to the partial bind, which clears its check without
                // rebinding text or tag.
                notifyItemChanged(lastCheck, 1);
            }
            lastCheck=currCheck;
        }
    }

    @Override
    public void onClick(View v) {
        int position=(int)v.getTag();
        if(listener!=null){
            listener.click(position);
        }
    }

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        RadioButton nameRb;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            nameRb=(RadioButton)itemView.findViewById(R.id.rb_name);
        }
    }

    public void setListener(SelectionListener listener){
        this.listener=listener;
    }
    public interface SelectionListener{
        void click(int selection);
    }
}
