/*
 * Binds each stage in the activity's shared list to the stage item layout, reusing recycled rows
 * through a ViewHolder stored as the view's tag. Each row shows the stage name, two
 * label-plus-value count lines prepared by the activity, and a coloured status badge.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

public class StageSelectionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Same list object that the activity fills. The adapter never copies or changes it, so updates
     * appear only after notifyDataSetChanged.
     */
    private List<Material.OwnerRegionList> mList;

    public StageSelectionAdapter(Context context, List<Material.OwnerRegionList> mList) {
        this.mContext = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its four TextViews looked up; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_owner_stageselection_item, null);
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
        // Label and value are joined as stored, for example the count label followed by 5; a blank
        // label with a blank value leaves the line empty.
        holder.materialNum.setText(mList.get(position).materialconfirmcountStr + mList.get(position).materialNum);
        holder.havedelivery.setText(mList.get(position).materialcountStr + mList.get(position).sendNum);
        // Status 0, 1 and 2 each set text, colour and background. Any other value sets none of
        // them, so the badge keeps whatever the reused view showed before.
        if (mList.get(position).status == 0) {
            holder.status.setText(" 未提交 ");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.status.setBackgroundResource(R.drawable.munifamegray_linght);
        } else if (mList.get(position).status == 1) {
            holder.status.setText(" 已提交 ");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.status.setBackgroundResource(R.drawable.munifamered);
        } else if (mList.get(position).status == 2) {
            holder.status.setText(" 已审核 ");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.status.setBackgroundResource(R.drawable.munifameblue);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView proprietorTitle, materialNum, havedelivery, status;
    }
}
