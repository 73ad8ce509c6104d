/*
 * Fills a ListView with work orders, showing each order's content, time and status text. The
 * status is drawn as a colored badge chosen by the numeric statusid. Row views are inflated once
 * and cached in a ViewHolder tag. Every bind resets the status text to white before the switch, so
 * only status 4 has to override the text color.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

public class WorkOrderAdapter extends BaseAdapter {

    private List<WorkOrderInfo> list;
    private Context context;
    private LayoutInflater inflater;

    public WorkOrderAdapter(Context context, List<WorkOrderInfo> list) {
        this.list = list;
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.mine_workorder_customer_workorder_item,null);
            holder=new ViewHolder();
            holder.titleTv=(TextView)convertView.findViewById(R.id.tv_title);
            holder.dateTv=(TextView)convertView.findViewById(R.id.tv_date);
            holder.statusTv=(TextView)convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        WorkOrderInfo info=list.get(position);
        holder.titleTv.setText(info.content);
        holder.dateTv.setText(info.time);
        holder.statusTv.setText(info.stastus);
        // Reset on every bind because status 4 changes the text color, and a reused row must not
        // keep it.
        holder.statusTv.setTextColor(context.getResources().getColor(R.color.white));
        // mutate() gives this view its own drawable state, so setColor does not recolor other
        // views sharing the same background; the cast requires the status background to be a
        // GradientDrawable.
        GradientDrawable drawable=(GradientDrawable)holder.statusTv.getBackground().mutate();
        // Statuses 0 to 4 each get a badge color, and any other value keeps the badge's current
        // color. Example: statusid 4 gives a wuse34 badge with wuse40 text.
        switch(info.statusid){
            case 0:
                drawable.setColor(context.getResources().getColor(R.color.DynamicColor1));
                break;
            case 1:
                drawable.setColor(context.getResources().getColor(R.color.rankcolor));
                break;
            case 2:
                drawable.setColor(context.getResources().getColor(R.color.DynamicColor3));
                break;
            case 3:
                drawable.setColor(context.getResources().getColor(R.color.buleSky));
                break;
            case 4:
                drawable.setColor(context.getResources().getColor(R.color.wuse34));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.wuse40));
                break;
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        public TextView titleTv;
        public TextView dateTv;
        public TextView statusTv;
    }
}
