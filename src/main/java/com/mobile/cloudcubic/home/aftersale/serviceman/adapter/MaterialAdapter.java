/*
 * Adapter for materials, showing title, model, size and count. Tick state lives in checkedItems
 * and is keyed by item identity rather than row position, so it follows each item as rows are
 * recycled. When isSelect is false the check boxes are hidden and nothing can be ticked.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceMaterialInfo;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Materials of an after-sale service: name, model, size and count; when materials are being
 * chosen (isSelect), each row has a check box.
 */
public class MaterialAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ServiceMaterialInfo> list;
    private boolean isSelect;
    /**
     * Compares items with == instead of equals. Entries with identical fields, like the ten sample
     * materials, are therefore ticked independently.
     */
    private final Set<ServiceMaterialInfo> checkedItems =
            Collections.newSetFromMap(new IdentityHashMap<ServiceMaterialInfo, Boolean>());

    public MaterialAdapter(Context context, List<ServiceMaterialInfo> list, boolean isSelect) {
        this.list = list;
        this.isSelect = isSelect;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThisHolder holder;
        if (view == null) {
            holder = new ThisHolder();
            view = inflater.inflate(R.layout.home_after_sale_serviceman_material_item, null);
            holder.selectCb = (CheckBox) view.findViewById(R.id.cb_select);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.modelTv = (TextView) view.findViewById(R.id.tv_model);
            holder.sizeTv = (TextView) view.findViewById(R.id.tv_size);
            holder.countTv = (TextView) view.findViewById(R.id.tv_count);
            view.setTag(holder);
        } else {
            holder = (ThisHolder) view.getTag();
        }
        final ServiceMaterialInfo info = list.get(i);
        // GONE rather than INVISIBLE, so the box takes no space on screens that only display
        // materials.
        holder.selectCb.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        // The old listener must be removed before setChecked. Otherwise, if row 0 was ticked and
        // its view is recycled for row 7, setChecked(false) would fire row 0's listener and untick
        // row 0.
        holder.selectCb.setOnCheckedChangeListener(null);
        holder.selectCb.setChecked(checkedItems.contains(info));
        // The new listener captures this row's info, so a tap adds or removes exactly that item.
        holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedItems.add(info);
                } else {
                    checkedItems.remove(info);
                }
            }
        });
        holder.titleTv.setText(info.title);
        holder.modelTv.setText(info.model);
        holder.sizeTv.setText(info.size);
        holder.countTv.setText(info.count);
        return view;
    }

    /**
     * Created once per inflated row and kept in its tag.
     */
    private class ThisHolder {
        CheckBox selectCb;
        TextView titleTv, modelTv, sizeTv, countTv;
    }
}
