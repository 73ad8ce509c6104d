/*
 * Displays a caller-supplied list of Distribution entries as read-only rows showing name,
 * commission share and remark. An arrow marks the rows that can be opened for editing, decided by
 * each entry's userid.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.Distribution;

import java.util.List;

/**
 * 分配，辅助分配公共列表
 */
public class DistributionAuxiliaryAdapter  extends BaseAdapter {
    private Activity mContext;
    private List<Distribution> general;

    public DistributionAuxiliaryAdapter(Activity mContext,List<Distribution> general) {
        this.mContext = mContext;
        this.general=general;
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Distribution at the position, so click handlers can read it back through the
        // adapter.
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_batch_distributionauxiliary_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);//名称
            holder.proportion = (TextView) convertView.findViewById(R.id.proportion_tx);//提成占比
            holder.remark=(TextView) convertView.findViewById(R.id.remark_tx);//备注
            holder.arrowView=convertView.findViewById(R.id.arrow_view);//点击箭头
            convertView.setTag(holder);
        }
        ViewHolder holder =(ViewHolder) convertView.getTag();
        holder.name.setText(general.get(position).name);
        holder.proportion.setText(general.get(position).proportion);
        holder.remark.setText(general.get(position).remark);
        // A userid of 0 hides the arrow, and any other value shows it. The visibility is set on
        // both branches because a recycled view may carry the previous row's state.
        if(general.get(position).userid==0){
            holder.arrowView.setVisibility(View.GONE);
        }else{
            holder.arrowView.setVisibility(View.VISIBLE);//设置箭头图标，显示出来，可进入编辑
        }
        return convertView;
    }

    class ViewHolder {
        public TextView name;//名称
        public TextView proportion;//提成占比
        public TextView remark;//备注
        public  View arrowView;//点击箭头
    }
}
