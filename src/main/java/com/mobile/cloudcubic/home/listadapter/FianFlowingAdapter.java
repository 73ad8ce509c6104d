/*
 * Feeds a list widget with one row per FianFlowingWater record: year, month, time, project,
 * company, a type name with its amount, and a balance. The constructor keeps the caller's list and
 * layout resource. getCount and getItem read that list directly. getView inflates the layout only
 * when no recycled row is passed in, caches its nine text views in a ViewHolder tag, and refills
 * them on every call. The layout must contain every id looked up in getView, or the holder field
 * stays null and setText throws.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;

import java.util.List;

/**
 * 功能描述:财务流水
 **/
public class FianFlowingAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list are what the adapter
     * shows once it is told the data changed.
     */
    private List<FianFlowingWater> list;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID

    public FianFlowingAdapter(Context context, List<FianFlowingWater> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
        // Taken once from the given context and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FianFlowingWater item = (FianFlowingWater) getItem(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. A recycled row gets its holder back from the tag instead of
        // repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.year_tx = (TextView) convertView.findViewById(R.id.year_tx);
            holder.month_tx = (TextView) convertView.findViewById(R.id.month_tx);
            holder.cohetij_tx = (TextView) convertView.findViewById(R.id.cohetij_tx);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            holder.left_name = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.left_value = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.right_name = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.right_value = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still holds the texts of
        // whichever record it showed before.
        holder.year_tx.setText(item.getYear());
        holder.month_tx.setText(item.getMonth());
        holder.cohetij_tx.setText(item.getTime());
        holder.cohetitle_tx.setText(item.getProject());
        holder.coheconter_tx.setText(item.getCompanyname());
        holder.left_name.setText(item.getByTypeName());
        holder.left_value.setText(item.getRealPrice());
        // The right label is fixed text while its value comes from getYe.
        holder.right_name.setText("余额:");
        holder.right_value.setText(item.getYe());
        return convertView;
    }

    class ViewHolder {
        TextView year_tx, month_tx, cohetij_tx, cohetitle_tx, coheconter_tx, left_name, left_value, right_name, right_value;
    }
}
