/*
 * Binds each region in the given list to a row showing its name, material count and delivered
 * count. The constructor keeps the list reference it receives, so the owning screen edits that
 * same list and calls notifyDataSetChanged to redraw.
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

/**
 * 区域选材
 *
 */
public class ProprietorSelectionMaterialAdapter extends BaseAdapter {
    private List<Material.OwnerRegionList> mList;
    private LayoutInflater mInflater;
    private Context mContext;


    public ProprietorSelectionMaterialAdapter(Context ctx, List<Material.OwnerRegionList> list) {
        mContext = ctx;
        mList = list;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the row's views only on first use; recycled rows reuse the cached
        // holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_proprietor_selection_material_item, null);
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
        // Counts are shown as the server's strings, with no number formatting.
        holder.materialNum.setText("材料数量："+mList.get(position).materialNum);
        holder.havedelivery.setText("已经派送："+mList.get(position).sendNum);
        return convertView;
    }

    //对应TextView数据
    class ViewHolder {
        public TextView proprietorTitle;
        public TextView materialNum, havedelivery, status;
    }
}
