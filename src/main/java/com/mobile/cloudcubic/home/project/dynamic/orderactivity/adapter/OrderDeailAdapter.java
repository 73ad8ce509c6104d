/*
 * Feeds the order detail page's material list and lets the user tick lines for reconciliation.
 * Each row shows the name, the spec, and the ordered, shipped and confirmed counts. Rows that may
 * still be picked get a checkbox image whose tag holds the row position. A tap on that image flips
 * the row's isChoise flag between 0 and 1 in the shared CommodityInfo list, redraws the list, and
 * then calls the listener so the page can recompute its select-all state from the same objects.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;

import java.util.List;

/**
 * 订单详情材料清单：勾选未确认的材料用于对账，勾选变化后通知页面更新全选状态
 */
public class OrderDeailAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    private OrderDeailAdapterListener listener;

    public OrderDeailAdapter(Context context, List<CommodityInfo> commodityInfos) {
        this.mContext = context;
        this.commodityInfos = commodityInfos;
    }

    /**
     * The listener is optional; with none set, taps still change isChoise but the page is not
     * told.
     */
    public void setMaterilsSignForConfirmListener(OrderDeailAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return commodityInfos == null ? 0 : commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return commodityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_orderactivity_adapter_orderdetail_item, parent, false);
            holder = new ViewHolder();
            holder.choiseImg = (ImageView) convertView.findViewById(R.id.choise_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.specTx = (TextView) convertView.findViewById(R.id.tv_commodity_spec);
            holder.qtyTx = (TextView) convertView.findViewById(R.id.tv_qty_count);
            holder.postQtyTx = (TextView) convertView.findViewById(R.id.tv_post_qty_count);
            holder.confirmTx = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommodityInfo info = commodityInfos.get(position);
        holder.nameTx.setText(info.j_name);
        holder.specTx.setText("规格：" + info.j_spec);
        holder.qtyTx.setText("订单数量：" + info.qty);
        holder.postQtyTx.setText("发货数量：" + info.postQty);
        holder.confirmTx.setText("已确认数：" + info.confirmCount);
        // Lines already confirmed cannot be picked, and the box is hidden when the order cannot be
        // reconciled any more.
        if (info.isConfirm == 1 || info.isAllConfirm == 1) {
            // INVISIBLE keeps the box's space so the texts line up with other rows. The click
            // listener is cleared so a recycled view cannot toggle this line.
            holder.choiseImg.setVisibility(View.INVISIBLE);
            holder.choiseImg.setOnClickListener(null);
        } else {
            holder.choiseImg.setVisibility(View.VISIBLE);
            holder.choiseImg.setBackgroundResource(info.isChoise == 1 ? R.mipmap.icon_order_list_chb_sel : R.mipmap.icon_order_list_chb);
            // The position is stored again on every bind, because a recycled image may have
            // belonged to another row; onClick reads it back to find the line.
            holder.choiseImg.setTag(position);
            holder.choiseImg.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        CommodityInfo info = commodityInfos.get((Integer) v.getTag());
        // Only 1 counts as chosen: a tap turns any other value, 0 included, into 1, and turns 1
        // into 0.
        info.isChoise = info.isChoise == 1 ? 0 : 1;
        notifyDataSetChanged();
        // The flag is already changed when the listener runs, so checkChoise sees the new
        // selection.
        if (listener != null) {
            listener.checkChoise();
        }
    }

    class ViewHolder {
        ImageView choiseImg;
        TextView nameTx;
        TextView specTx;
        TextView qtyTx;
        TextView postQtyTx;
        TextView confirmTx;
    }

    public interface OrderDeailAdapterListener {
        void checkChoise();
    }
}
