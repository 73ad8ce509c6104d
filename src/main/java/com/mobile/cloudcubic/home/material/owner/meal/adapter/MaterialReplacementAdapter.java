/*
 * Lists candidate materials from a search for the replacement screen. Each row shows the image,
 * name, specification with unit, model, brand and upgrade price. A ViewHolder cached on the
 * inflated view lets recycled rows be rebound without further lookups.
 */
package com.mobile.cloudcubic.home.material.owner.meal.adapter;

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
 * 加标更换页面
 */
@SuppressLint("InflateParams")
public class MaterialReplacementAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Search results to display. The adapter only reads them, and the caller must call
     * notifyDataSetChanged after changing the list.
     */
    private List<Material.MaterialSearch> mList;

    public MaterialReplacementAdapter(Context mContext, List<Material.MaterialSearch> array) {
        this.mContext = mContext;
        mList = array;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // A null root means the parent's layout params are not applied; this is allowed by the
            // class-level SuppressLint.
            convertView = mInflater.inflate(R.layout.home_material_owner_meal_mealmaterialreplacement_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertView.findViewById(R.id.material_name);
            holder.number = (TextView) convertView.findViewById(R.id.material_number);
            holder.brand = (TextView) convertView.findViewById(R.id.material_brand);
            holder.count = (TextView) convertView.findViewById(R.id.material_count);
            holder.upgradeprice = (TextView) convertView.findViewById(R.id.material_upgrade_price);
            holder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);

            // Caches the holder so recycled rows skip findViewById.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        // The specification label is built from j_Number plus the unit name in brackets.
        holder.number.setText("规格："+mList.get(position).j_Number+"（单位:"+mList.get(position).unitname+"）");
        // The model label comes from the barcode field.
        holder.specifications.setText("型号："+mList.get(position).barcode);
        holder.brand.setText("品牌："+mList.get(position).brand);
        // The count view is hidden on every bind, so no recycled row can show it.
        holder.count.setVisibility(View.GONE);
        // The upgrade price is taken from excessprice and shown with a yuan sign prefix.
        holder.upgradeprice.setText("升级价：￥"+mList.get(position).excessprice);

        return convertView;

    }

    class ViewHolder {
        public ImageActi img;
        public TextView title , number, brand, count,upgradeprice,specifications ;
    }

}
