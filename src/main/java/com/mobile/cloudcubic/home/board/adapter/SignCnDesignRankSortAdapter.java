/*
 * Draws each header cell of the ranking grid from a column descriptor: the column's value as text,
 * a text color set by whether it is sortable or selected, and up and down arrow images for the
 * sort direction. It only reads isSort, isTrue, isUpDown and value. SignCnDesignRankListAdapter
 * changes those flags on click and rebuilds this adapter, so both must use the same codes:
 * isUpDown 1 after an ascending sort and 2 after a descending one.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SignCnDesignRankSortAdapter extends BaseAdapter {
    private List<SignCnDesignRankList.Currency> currList;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public SignCnDesignRankSortAdapter(Activity context, List<SignCnDesignRankList.Currency> list, int id) {
        this.currList = list;
        this.mContext = context;
        this.resourceId = id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return currList.size();
    }

    @Override
    public Object getItem(int position) {
        return currList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.sorltUpView = convertView.findViewById(R.id.sorlt_up_view);
            holder.sorlt_tx = (TextView) convertView.findViewById(R.id.sorlt_tx);
            holder.sorltDownView = convertView.findViewById(R.id.sorlt_down_view);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Base text color is wuse377 for sortable columns and wuse40 otherwise; the selected
        // branch below can override it.
        if (currList.get(position).isSort == 1) {
            holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse377));
        } else {
            holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        }
        //点击item底色变换
        if (currList.get(position).isTrue == 1) {
            // A selected column gets wuse37 text and both arrows with the up arrow dimmed.
            // Unselected columns get transparent arrows, which also clears arrows left on a
            // recycled view.
            holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort_alpah);
            holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort);
            holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
        } else {
            holder.sorltUpView.setBackgroundResource(R.drawable.transparent);
            holder.sorltDownView.setBackgroundResource(R.drawable.transparent);
        }
        //点击排序箭头图形变换
        if (currList.get(position).isUpDown == 1) {
            // isUpDown is checked last, so it overrides the arrows set above: 1 shows a solid up
            // and dimmed down arrow, 2 the reverse, and other values keep the earlier choice. For
            // example, isTrue 0 with isUpDown 1 still shows arrows.
            holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort);
            holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort_alpah);
        } else if (currList.get(position).isUpDown == 2) {
            holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort_alpah);
            holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort);
        }
        holder.sorlt_tx.setText(currList.get(position).value);
        return convertView;
    }

    class ViewHolder {
        TextView sorlt_tx;
        View sorltUpView;
        View sorltDownView;
    }
}
