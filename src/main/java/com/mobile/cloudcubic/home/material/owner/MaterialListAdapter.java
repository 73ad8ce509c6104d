/*
 * Fills a list of material rows from a caller-supplied list, one row per entry. Recycled rows are
 * reused through a ViewHolder kept in the row's tag. Each row shows the image, name, number, spec,
 * model, price or package label, and quantity.
 */
package com.mobile.cloudcubic.home.material.owner;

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

@SuppressLint("InflateParams")
public class MaterialListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference, and getCount and getView read it on every call, so changes to
     * it need notifyDataSetChanged to show.
     */
    private List<Material.MaterialList> mList;

    public MaterialListAdapter(Context mContext, List<Material.MaterialList> List) {
        super();
        this.mContext = mContext;
        this.mList = List;
        this.mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position, so entries must be read from the backing list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is passed in. Its child views are cached in
        // a ViewHolder tag so reuse skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_material_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            viewHolder.title = (TextView) convertView.findViewById(R.id.material_title);
            viewHolder.manumber = (TextView) convertView.findViewById(R.id.material_j_number);
            viewHolder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);
            viewHolder.model = (TextView) convertView.findViewById(R.id.material_model);
            viewHolder.price = (TextView) convertView.findViewById(R.id.material_price);
            viewHolder.number = (TextView) convertView.findViewById(R.id.material_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, since a recycled row still shows its previous
        // entry.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                mList.get(position).HeadImage,
                viewHolder.img, R.mipmap.icon_material_img);
        viewHolder.title.setText(mList.get(position).name);
        viewHolder.manumber.setText("编号："+mList.get(position).j_Number);
        viewHolder.specifications.setText("规格："+mList.get(position).Specifications);
        viewHolder.model.setText("型号："+mList.get(position).model);
        // setmealType 0 shows the price after a yuan sign. Any other value shows a fixed
        // in-package label in place of the price.
        if (mList.get(position).setmealType == 0) {
            viewHolder.price.setText("￥"+mList.get(position).price);
        } else {
            viewHolder.price.setText("套餐内");
        }

        // The quantity follows an X, so a number of 3 reads X3.
        viewHolder.number.setText("X"+mList.get(position).number);
        return convertView;
    }

    class ViewHolder {
        public TextView title,manumber,specifications,model,price,number;
        public ImageActi img;
    }
}
