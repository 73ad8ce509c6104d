/*
 * Shows measure entries in a ListView, one row per MeasureEntity with its name, planned and actual
 * times and a colored status badge. Rows are recycled through a ViewHolder kept in each row's tag,
 * so getView looks up the four text views once per inflated row and only rebinds text and colors
 * afterward. The list is held by reference, so changes the caller makes to it show after the
 * adapter is refreshed.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;

import java.util.List;

public class MeasureListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeasureEntity> mList;
    private LayoutInflater mInflater;

    public MeasureListAdapter(Context context, List<MeasureEntity> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as the item id.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; its holder goes into the tag so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_measurelist_item, null);
            holder = new ViewHolder();
            holder.proprietorTitle = (TextView) convertView.findViewById(R.id.proprietor_title);
            holder.materialNum = (TextView) convertView.findViewById(R.id.proprietor_material_num);
            holder.havedelivery = (TextView) convertView.findViewById(R.id.proprietor_material_havedelivery);
            holder.status = (TextView) convertView.findViewById(R.id.proprietor_material_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.proprietorTitle.setText(mList.get(position).name);
        holder.materialNum.setText("计划时间：" + mList.get(position).plannedTime);
        holder.havedelivery.setText("实际时间：" + mList.get(position).actualTime);
        // The status text is padded with one space on each side, so "done" becomes " done ".
        holder.status.setText(" " + mList.get(position).statusStr + " ");
        // Color.parseColor throws on an empty, null or malformed statusFont; that failure is
        // swallowed and leaves the text color as it was.
        try {
            holder.status.setTextColor(Color.parseColor(mList.get(position).statusFont));
        } catch (Exception e) {

        }
        try {
            // Resetting the background on every bind gives a recycled row the plain shape again
            // before it is recolored. If statusback fails to parse, the row shows the shape's own
            // color rather than the previous row's color.
            holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            // mutate() gives this view its own drawable state, so setColor can't recolor other
            // drawables loaded from the same resource. A background that isn't a GradientDrawable
            // throws here, and the catch below swallows it.
            GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground().mutate();
            myGrad.setColor(Color.parseColor(mList.get(position).statusback));
        } catch (Exception e) {

        }


        return convertView;
    }

    class ViewHolder {
        public TextView proprietorTitle, materialNum, havedelivery, status;
    }

}
