/*
 * Turns a list of material search rows into list items, each with an image and four labelled text
 * lines. It keeps the caller's list object, so changes the caller makes, followed by
 * notifyDataSetChanged, show up. Rows are recycled, and their child views are cached in a
 * ViewHolder stored as the row's tag.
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

/**
 * @ClassName: OwnerRecordAdapter
 * @Description: 扫码记录
 */
@SuppressLint("InflateParams")
public class OwnerRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Material.MaterialSearch> mList;
    private Context mContext;

    public OwnerRecordAdapter(Context context, List<Material.MaterialSearch> mList) {
        this.mContext = context;
        // Keeps the caller's list object, which OwnerRecordActivity changes in place when loading
        // pages.
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers read rows by position from their own list, as the
        // activity does.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, which is the id OwnerRecordActivity forwards for
        // ChoiceType 2.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_owner_search_material_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);                           //图片
            viewHolder.title = (TextView) convertView.findViewById(R.id.material_name);                                   //名称
            viewHolder.number = (TextView) convertView.findViewById(R.id.material_number);                                //编号
            viewHolder.brand = (TextView) convertView.findViewById(R.id.material_brand);                                  //品牌
            viewHolder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);                //规格
            viewHolder.spec = (TextView) convertView.findViewById(R.id.material_Spec);                                    //型号
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Uses the material icon as a placeholder when no image path is available.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(i).HeadImage, viewHolder.img, R.mipmap.icon_material_img);  //设置图片
        viewHolder.title.setText(mList.get(i).name);                                                                                  //名称
        // The labels map to fields that do not share their names: the barcode value goes under 编号,
        // spec under 规格 and j_Number under 型号.
        viewHolder.number.setText("编号：" + mList.get(i).Specifications);                                                               //编号
        viewHolder.brand.setText("品牌：" + mList.get(i).brand);                                                                        //品牌
        viewHolder.specifications.setText("规格：" + mList.get(i).spec);                                                               //规格
        viewHolder.spec.setText("型号：" + mList.get(i).j_Number);                                                                    //型号
        return convertView;
    }

    /**
     * Caches a row's child views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        public ImageActi img;                                                //图片
        public TextView title;                                               //名称
        public TextView number;                                              //编号
        public TextView brand;                                               //品牌
        public TextView specifications;                                      //规格
        public TextView spec;                                                //型号
    }
}
