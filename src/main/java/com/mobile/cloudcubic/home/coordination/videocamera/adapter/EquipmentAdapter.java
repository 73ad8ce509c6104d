/*
 * Supplies rows of a fixed equipment layout for a list, keeping a DepartViewHolder as each row's
 * tag for recycling. getView binds no Equipment data to the row, so every row shows the layout as
 * inflated. The click handler opens DepartmentDetailActivity with no extras.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.activity.DepartmentDetailActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Equipment> equipmentList;

    public EquipmentAdapter(Context context, List<Equipment> equipmentList) {
        this.context = context;
        this.equipmentList = equipmentList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list still reports 10 rows, so ten copies of the layout appear; a list
        // of 3 items reports 3.
        return equipmentList != null && equipmentList.size() != 0 ? equipmentList.size() : 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartViewHolder viewHolder;
        // A new holder is attached as the tag of each freshly inflated row; recycled rows get
        // theirs back from that tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_coordination_videocamera_adapter_equipment_item, null);
            viewHolder = new DepartViewHolder();
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(DepartViewHolder)convertView.getTag();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Starts the activity from the adapter's context with no extras, whichever view was
        // clicked.
        context.startActivity(new Intent(context, DepartmentDetailActivity.class));
    }

    private class DepartViewHolder {
        TextView countTv;
        TextView nextTv, classifyTv;
        CheckBox checkCb;
    }
}
