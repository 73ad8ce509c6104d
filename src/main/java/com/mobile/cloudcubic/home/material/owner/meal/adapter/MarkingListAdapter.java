/*
 * Shows a list of material rows for the marking and replacement screen, with one reused row layout
 * per visible item. The mode flag passed to the constructor and each item's own fields decide the
 * row type, whether the price is shown and the colored status label. getView fills a cached
 * ViewHolder, so every field it sets must be set again on each bind, because rows are recycled.
 */
package com.mobile.cloudcubic.home.material.owner.meal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
 * 加标更换界面   数据展示
 */
@SuppressLint("InflateParams")
public class MarkingListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Material.MaterialList> mList;
    /**
     * Mode flag fixed at construction. getItemViewType reads it to choose which item field decides
     * the row type, while getView reads each item's own isPackageIn for the price.
     */
    private int isPackageIn;

    public MarkingListAdapter(Context mContext, List<Material.MaterialList> array, int isPackageIn) {
        this.mContext = mContext;
        this.isPackageIn = isPackageIn;
        mList = array;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType can return (0 and 1), because ListView sizes its
        // pools of recycled views from this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // When the adapter flag is 0, an item with isExcess 1 is type 0. Otherwise an item with
        // state above 0 is type 0. For example, flag 1 and state 2 gives 0, while flag 1 and state
        // 0 gives 1.
        int count = 0;
        if (isPackageIn == 0) {
            if (mList.get(position).isExcess == 1) {
                count = 0;
            } else {
                count = 1;
            }
        } else {
            if (mList.get(position).state > 0) {
                count = 0;
            } else {
                count = 1;
            }

        }
        return count;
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
        // The row index serves as the id, so ids move if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Inflated with a null root, so layout params from the parent are not applied; the
            // class-level SuppressLint covers this.
            convertView = mInflater.inflate(R.layout.home_material_owner_meal_marking_fragment_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertView.findViewById(R.id.material_title);
            holder.manumber = (TextView) convertView.findViewById(R.id.material_j_number);
            holder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);
            holder.model = (TextView) convertView.findViewById(R.id.material_model);
            holder.price = (TextView) convertView.findViewById(R.id.material_price);
            holder.number = (TextView) convertView.findViewById(R.id.material_number);
            holder.status = (TextView) convertView.findViewById(R.id.material_status);

            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the head image into the row, with the material icon as the placeholder while
        // loading or when none is set.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        holder.manumber.setText("型号：" + mList.get(position).j_Number);
        holder.specifications.setText("规格：" + mList.get(position).Specifications + "（单位：" + mList.get(position).unitname + "）");
        holder.model.setText("品牌：" + mList.get(position).model);
        // Uses the item's own isPackageIn, not the adapter flag. The else branch must blank the
        // price because a recycled row may still show an earlier one.
        if (mList.get(position).isPackageIn == 0) {
            holder.price.setText("单价：￥ " + mList.get(position).ptprice);
        } else {
            holder.price.setText("");
        }
        holder.number.setText("数量：" + mList.get(position).number);
        // States 0 to 3 map to the excess label, returned, replaced and confirmed, each with its
        // own color. Any other state leaves the text and color from the reused row.
        if (mList.get(position).state == 0) {
            if (mList.get(position).isExcess == 1) {
                holder.status.setText("超量数");
                holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            } else {
                // Only the text is cleared here; the color stays as it was, which cannot be seen
                // while the text is empty.
                holder.status.setText("");
            }
        } else if (mList.get(position).state == 1) {
            holder.status.setText("已退货");
            holder.status.setTextColor(Color.rgb(123, 134, 182));
        } else if (mList.get(position).state == 2) {
            holder.status.setText("已更换");
            holder.status.setTextColor(Color.rgb(253, 130, 0));
        } else if (mList.get(position).state == 3) {
            holder.status.setText("已确认");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
        }

        return convertView;

    }

    class ViewHolder {
        public ImageActi img;
        public TextView title, manumber, specifications, model, price, number, status;
    }

}
