/*
 * Lists recharge options from ReChargeType entries in a RecyclerView and tracks one selected entry
 * by index. A full bind sets the texts, the discount badge and the click tags, and paints index 0
 * as selected. Later selection changes go through notifyItemChanged with an integer payload, so
 * only colours and backgrounds are redrawn. onClick compares the tapped index with lastposition,
 * informs the optional SelectChangListener, and sends payload 1 to the new item and payload 2 to
 * the old one.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;

import java.util.List;

public class DeviceRechargeAdapter extends RecyclerView.Adapter<DeviceRechargeAdapter.RechargeHolder> implements View.OnClickListener{
    private List<ReChargeType> list;//服务类型集合
    /**
     * Index of the item drawn as selected; it starts at 0 to match the selected look that a full
     * bind gives index 0.
     */
    private int lastposition = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional; when it is null, taps still move the highlight but no one is told.
     */
    SelectChangListener listener;

    public DeviceRechargeAdapter(Context context, List<ReChargeType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeHolder(inflater.inflate(R.layout.home_coordination_videocamera_news_camera_recharge_type_item,null));
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int i) {
        // Type 1 entries show the discount badge and a smaller 18sp price text; every other type
        // hides the badge and uses 24sp.
        if(list.get(i).type==1){
            holder.mPreferentialView.setVisibility(View.VISIBLE);
            holder.priceTv.setTextSize(18.0f);
            holder.mPreferentialView.setBackgroundResource(R.mipmap.icon_preferential_view);
        }
        else {
            holder.mPreferentialView.setVisibility(View.GONE);
            holder.priceTv.setTextSize(24.0f);
        }
        holder.priceTv.setText(list.get(i).name);
        holder.resultTv.setText("售价:"+list.get(i).price+"元");
        holder.parentLine.setOnClickListener(this);
        holder.priceTv.setOnClickListener(this);
        // Both clickable views carry the adapter position as an Integer tag, which onClick unboxes
        // to find the item.
        holder.parentLine.setTag(i);
        holder.priceTv.setTag(i);
        if (i == 0) {
            select(holder);
        }
    }

    //选中状态
    private void select(RechargeHolder holder) {
        holder.priceTv.setTextColor(context.getResources().getColor(R.color.white));
        holder.resultTv.setTextColor(context.getResources().getColor(R.color.white));
        holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_bg));

    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an Integer: 1 draws the selected
            // look, 2 restores the unselected colours and border, and any other value changes
            // nothing.
            int fuctionId = (int) payloads.get(0);
            switch (fuctionId) {
                case 1:
                    select(holder);
                    break;
                case 2:
                    holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                    holder.resultTv.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
                    holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_border));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.line_partent:
            case R.id.tv_price:
                int tag = (int) v.getTag();
                // Example: with item 0 selected, tapping item 3 tells the listener 3, sends
                // payload 1 to item 3 and payload 2 to item 0, then stores 3; tapping item 3 again
                // only writes the same value back.
                if (tag != lastposition) {
                    if(listener!=null){
                        listener.select(tag);
                    }
                    notifyItemChanged(tag, 1);
                    notifyItemChanged(lastposition, 2);
                }
                lastposition=tag;
                break;
        }
    }

    public void setListener(SelectChangListener listener) {
        this.listener = listener;
    }

    class RechargeHolder extends  RecyclerView.ViewHolder{
        TextView priceTv,resultTv;
        LinearLayout parentLine;
        View mPreferentialView;
        public RechargeHolder(View itemView) {
            super(itemView);
            priceTv=(TextView)itemView.findViewById(R.id.tv_price);
            resultTv=(TextView)itemView.findViewById(R.id.tv_result);
            parentLine=(LinearLayout)itemView.findViewById(R.id.line_partent);
            mPreferentialView=itemView.findViewById(R.id.preferential_view);
        }
    }

    public interface SelectChangListener{
        void select(int tag);
    }
}
