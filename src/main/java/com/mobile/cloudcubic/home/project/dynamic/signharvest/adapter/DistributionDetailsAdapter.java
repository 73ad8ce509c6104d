/*
 * Shows commodity rows for sign-for confirmation, each with a selection toggle, name, status, spec
 * and quantity counts, all read from a CommodityInfo list shared with the caller. getView binds
 * each row and stores the row's position as a tag on the toggle area. A click on that area comes
 * back to onClick, which reads the position from the tag and flips isChoise on the same list
 * objects. It then calls the optional listener and redraws the list, so the host sees the new
 * flags in its own list. Once a row counts as signed, onClick shows a toast instead of toggling.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.List;

/**
 *订单列表的适配器
 */
public class DistributionDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * Optional callback; while it is null, clicks still toggle isChoise but nobody is told.
     */
    private MaterilsSignForConfirmListener listener=null;

    public DistributionDetailsAdapter(Context mContext, List<CommodityInfo> commodityInfos) {
        this.mContext = mContext;
        this.commodityInfos=commodityInfos;
    }

    /**
     * Called after every successful toggle, so the host can react to the changed isChoise flags in
     * the shared list.
     */
    public interface MaterilsSignForConfirmListener{
        void checkChoise();
    }
    public void setMaterilsSignForConfirmListener(MaterilsSignForConfirmListener listener){
        this.listener=listener;
    }
    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_signharvest_distributiondetails_item, null);
            holder.mOrderChoiseRela=convertView.findViewById(R.id.order_choise_rela);
            holder.mOrderChoiseView=convertView.findViewById(R.id.order_choise_view);
            holder.tv_commodity_name= convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_commodity_status= convertView.findViewById(R.id.tv_commodity_status);
            holder.tv_commodity_size=convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_deliver_count= convertView.findViewById(R.id.tv_commodity_deliver_count);
            holder.tv_commodity_order_count= convertView.findViewById(R.id.tv_commodity_order_count);
            holder.tv_commodity_check_count= convertView.findViewById(R.id.tv_commodity_check_count);
            convertView.setTag(holder);
            // The click listener is attached only once, when the row is inflated; the position tag
            // set on each bind below is what tells onClick which item a recycled row shows now.
            holder.mOrderChoiseRela.setOnClickListener(this);
        }else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Must be set on every bind, not just on inflation, or a recycled row would toggle the
        // item it showed before.
        holder.mOrderChoiseRela.setTag(position);
        // Only isAllConfirm 0 shows the toggle; any other value hides it, so that row cannot be
        // clicked.
        if (commodityInfos.get(position).isAllConfirm==0){
            holder.mOrderChoiseRela.setVisibility(View.VISIBLE);
        }else {
            holder.mOrderChoiseRela.setVisibility(View.GONE);
        }

        // isChoise 0 shows the unchecked icon; any other value shows the selected one.
        if (commodityInfos.get(position).isChoise == 0) {
            holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        } else {
            holder.mOrderChoiseView .setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        }
        holder.tv_commodity_name.setText(commodityInfos.get(position).j_name);

        //综合提供数量和订单数量进行单项确认的逻辑控制
        if (commodityInfos.get(position).postQty>0f&&commodityInfos.get(position).confirmCount>=commodityInfos.get(position).postQty){
            // Reached when postQty is positive and confirmCount has reached it, e.g. postQty 5,
            // confirmCount 5.
            holder.tv_commodity_status.setText("单项确认");
        }else if (!(commodityInfos.get(position).postQty>0f)&&commodityInfos.get(position).confirmCount>=commodityInfos.get(position).qty){
            holder.tv_commodity_status.setText("单项确认");
        }else {
            holder.tv_commodity_status.setText("");
        }
        // The unit is appended only when unitName is non-empty; null and "" both give the spec
        // alone.
        if (TextUtils.isEmpty(commodityInfos.get(position).unitName)){
            holder.tv_commodity_size.setText("规格："+commodityInfos.get(position).j_spec);
        }else {
            holder.tv_commodity_size.setText("规格："+commodityInfos.get(position).j_spec+"（单位："+commodityInfos.get(position).unitName+"）");
        }
        // Only isShowPostQty 1 shows the shipped count; otherwise INVISIBLE hides it but keeps its
        // space in the layout.
        if (commodityInfos.get(position).isShowPostQty==1){
            holder.tv_commodity_deliver_count.setText("发货数量："+commodityInfos.get(position).postQty);
            holder.tv_commodity_deliver_count.setVisibility(View.VISIBLE);
        }else {
            holder.tv_commodity_deliver_count.setVisibility(View.INVISIBLE);
        }
        holder.tv_commodity_order_count.setText("订单数量："+commodityInfos.get(position).qty);
        holder.tv_commodity_check_count.setText("已签收数："+commodityInfos.get(position).confirmCount);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The boxed position stored by getView on the toggle area.
        int position=(Integer)v.getTag();
        // Toggling is allowed while confirmCount is below either postQty or qty. With postQty 5,
        // qty 8 and confirmCount 5 it still toggles because 5 < 8. The toast appears only when
        // both have been reached.
        if (commodityInfos.get(position).confirmCount<commodityInfos.get(position).postQty||commodityInfos.get(position).confirmCount<commodityInfos.get(position).qty){
            if (commodityInfos.get(position).isChoise==0){
                // This is the same object held in the list, so the set call writes it back at the
                // same index.
                CommodityInfo info=commodityInfos.get(position);
                info.isChoise=1;
                commodityInfos.set(position,info);
            }else {
                CommodityInfo info=commodityInfos.get(position);
                info.isChoise=0;
                commodityInfos.set(position,info);
            }
            if (listener!=null){
                listener.checkChoise();
            }
            // Redraws the rows so the checkbox icon shows the new isChoise.
            notifyDataSetChanged();

        }else {
            ToastUtils.showShortCenterToast(mContext,"该材料已单项确认");
            return;
        }
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class OrderViewHolder{
        public RelativeLayout mOrderChoiseRela;
        public View mOrderChoiseView;
        public TextView tv_commodity_name;
        public TextView tv_commodity_status;
        public TextView tv_commodity_size;
        public TextView tv_commodity_deliver_count;
        public TextView tv_commodity_order_count;
        public TextView tv_commodity_check_count;
    }
}
