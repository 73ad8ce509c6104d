/*
 * List adapter for auxiliary purchase materials, one row per item with a checkbox. Checking a row
 * adds its id as a string to goodids and the item to mSelectList and sets isChoise to 1.
 * Unchecking does the reverse, sets isChoise to 0 and reports the id through
 * AuxiliaryLis.setRemove. Each bind restores the checkbox from isChoise, and tapping the image
 * toggles the checkbox, so every selection change goes through the single listener in getView.
 * Callers read the results through getList and getSelectList.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AuxiliaryMaterialsListAdapter extends BaseAdapter {
    private List<Material.AuxiliaryPurchaseMaterialList> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Material.AuxiliaryPurchaseMaterialList> mSelectList;
    /**
     * Ids of the checked items as strings; getList returns this same list and not a copy.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private AuxiliaryLis auxiliaryLis;

    public AuxiliaryMaterialsListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        // The field is always null at this point, so every adapter starts with a new empty
        // selection list.
        if (mSelectList == null) {
            this.mSelectList = new ArrayList<>();
        }
    }
    public interface  AuxiliaryLis {
        void setRemove(String id);
    }

    public ArrayList<String> getList() {
        return goodids;
    }

    public List<Material.AuxiliaryPurchaseMaterialList> getSelectList() {
        return mSelectList;
    }

    /**
     * Only appends to mSelectList; goodids and each item's isChoise are left unchanged, so these
     * items do not show as checked unless isChoise is already 1.
     */
    public void setSelectList(List<Material.AuxiliaryPurchaseMaterialList> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            mSelectList.add(mlist.get(i));
        }
    }


    public int getCount() {

        return mList.size();
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_purchase_auxiliarymaterials_item, null);
            holder = new ViewHolder();
            holder.checkMaterial = convertView.findViewById(R.id.check_material);
            holder.img = convertView.findViewById(R.id.img_material_list_item);
            holder.title = convertView.findViewById(R.id.material_title);
            holder.manumber = convertView.findViewById(R.id.material_j_number);
            holder.specifications = convertView.findViewById(R.id.material_Specifications);
            holder.price = convertView.findViewById(R.id.material_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkMaterial.setTouchDelegate(new TouchDelegate(new Rect(100, 100, 100, 100), holder.checkMaterial));
        // The icon_material_img resource is passed as the fallback image for the item's imgPath.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img,R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        holder.manumber.setText("规格：" + mList.get(position).spec);
        holder.specifications.setText("型号：" + mList.get(position).barCode);
        holder.price.setText("￥" + mList.get(position).j_salePrice);
        // The listener is set before the checked state is restored below. The restore can
        // therefore fire it for this position, because setChecked calls the listener whenever the
        // state changes.
        holder.checkMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Removes any earlier entry before adding, so when a rebind fires the listener
                    // for an already selected item, goodids does not get the id twice.
                    if (goodids.contains(String.valueOf(mList.get(position).id))) {
                        goodids.remove(String.valueOf(mList.get(position).id));
                        mSelectList.remove(mList.get(position));
                        Material.AuxiliaryPurchaseMaterialList list = mList.get(position);
                        list.isChoise = 0;
                        mList.set(position, list);
                    }
                    goodids.add(String.valueOf(mList.get(position).id));
                    Material.AuxiliaryPurchaseMaterialList materialList = mList.get(position);
                    mSelectList.add(mList.get(position));
                    materialList.isChoise = 1;
                    mList.set(position, materialList);
                } else {
                    if (goodids != null) {
                        goodids.remove(String.valueOf(mList.get(position).id));
                        mSelectList.remove(mList.get(position));
                        Material.AuxiliaryPurchaseMaterialList materialList = mList.get(position);
                        materialList.isChoise = 0;
                        mList.set(position, materialList);
                        // The remove callback fires only on uncheck, and it can also fire when a
                        // rebind clears a recycled checked box.
                        if (auxiliaryLis != null) {
                            auxiliaryLis.setRemove(String.valueOf(mList.get(position).id));
                        }
                    }
                }
            }
        });
        final CheckBox checkMaterial = holder.checkMaterial;
        // The checkbox is driven by isChoise, not by goodids, so the model field decides what a
        // recycled row shows.
        if (mList.get(position).isChoise == 1) {
            checkMaterial.setChecked(true);
        } else {
            checkMaterial.setChecked(false);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box from the image runs the same listener, so an image tap and a
                // checkbox tap update the selection the same way.
                if (checkMaterial.isChecked()) {
                    checkMaterial.setChecked(false);
                } else {
                    checkMaterial.setChecked(true);
                }
            }
        });
        return convertView;
    }

    public void setAuxiliaryLis(AuxiliaryLis listener){
        this.auxiliaryLis = listener;
    }

    class ViewHolder {
        public CheckBox checkMaterial;
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView price;
    }
}
