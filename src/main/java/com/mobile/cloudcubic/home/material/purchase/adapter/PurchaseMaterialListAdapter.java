/*
 * Binds a read-only list of purchased materials. Each row shows an image, name, spec, model,
 * price, and an amount prefixed with X. It uses the same row ids as the editable list adapter, but
 * with a plain TextView for the amount and no click or text listeners, so rows only display data.
 * Views are recycled through a ViewHolder stored in the row's tag, and every field is rewritten on
 * each bind so a reused row shows only the current entry.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 材料申购列表适配器
 */
@SuppressLint("InflateParams")
public class PurchaseMaterialListAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the list show only after the owner calls
     * notifyDataSetChanged.
     */
    private List<Material.PurchaseMaterialList> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public PurchaseMaterialListAdapter(Context mContext, List<Material.PurchaseMaterialList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView model;
        public TextView price;
        public TextView number;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_purchase_materiallist_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertView.findViewById(R.id.material_title);
            holder.manumber = (TextView) convertView.findViewById(R.id.material_j_number);
            holder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);
            holder.model = (TextView) convertView.findViewById(R.id.material_model);
            holder.price = (TextView) convertView.findViewById(R.id.material_price);
            holder.number = (TextView) convertView.findViewById(R.id.material_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is handed to ImagerLoaderUtil on every bind, with icon_material_img as the
        // fallback resource. There is no tag check as in the editable list, so scrolling back to a
        // row requests its image again.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgUrl, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        // The layout's material_j_number field is not used by this list and is hidden on every
        // bind.
        holder.manumber.setVisibility(View.GONE);
        holder.specifications.setText("规格：" + mList.get(position).spec);
        holder.model.setText("型号：" + mList.get(position).model);
        holder.price.setText("￥" + mList.get(position).price);
        // An amount of 3 is shown as "X3".
        holder.number.setText("X" + mList.get(position).amount);
        return convertView;
    }
}
