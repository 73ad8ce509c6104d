/*
 * Read-only list adapter that shows one row per MachineInfo with its details, a quantity line and
 * an optional worker line. Rows are inflated once and reused through MachineHolder, which keeps
 * the looked-up views in the row's tag.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * 类说明: 物料申请机械信息的适配器
 */
public class MaterialMachineAdapter extends BaseAdapter {
    private Context context;
    private List<MachineInfo> machineInfos;
    private LayoutInflater layoutInflater;

    public MaterialMachineAdapter(Context context, List<MachineInfo> machineInfos) {
        this.context = context;
        this.machineInfos = machineInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and the unchecked get calls in
        // getView are not reached.
        return machineInfos == null ? 0 : machineInfos.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineHolder machineHolder;
        // Views are looked up only on first inflation; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView=layoutInflater.inflate(R.layout.home_material_machine_item, null);
            machineHolder=new MachineHolder();
            machineHolder.machineNameTv=(TextView)convertView.findViewById(R.id.tv_machine_name);
            machineHolder.machineClassifyTv=(TextView) convertView.findViewById(R.id.tv_machine_classify);
            machineHolder.machineModelTv=(TextView) convertView.findViewById(R.id.tv_people_classify);
            machineHolder.machineNumberTv=(TextView) convertView.findViewById(R.id.tv_machine_number);
            machineHolder.machinePriceTv=(TextView) convertView.findViewById(R.id.tv_machine_price);
            machineHolder.machineReferencePriceTv=(TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            machineHolder.machineCountTv=(TextView) convertView.findViewById(R.id.tv_machine_count);
            machineHolder.machineWorkPerson = (TextView) convertView.findViewById(R.id.tv_machine_workperson);
            convertView.setTag(machineHolder);
        } else {
            machineHolder=(MachineHolder)convertView.getTag();
        }

        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
        machineHolder.machineClassifyTv.setText("类别："+machineInfos.get(position).machineClassify);
        machineHolder.machineModelTv.setText("类型："+machineInfos.get(position).machineModel);
        machineHolder.machineNumberTv.setText("编号："+machineInfos.get(position).machineNumber);
        machineHolder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        machineHolder.machineReferencePriceTv.setText("参考价："+machineInfos.get(position).machineReferencePrice);
        // Quantity is shown with an X prefix, e.g. machineCount 3 gives X3.
        machineHolder.machineCountTv.setText("X"+machineInfos.get(position).machineCount);
        // GONE collapses the worker line's space for rows with no worker; because rows are
        // recycled, the other branch must set VISIBLE again or a reused row would keep the line
        // hidden.
        if(TextUtils.isEmpty(machineInfos.get(position).workName)){
            machineHolder.machineWorkPerson.setVisibility(View.GONE);
        }else{
            machineHolder.machineWorkPerson.setVisibility(View.VISIBLE);
            machineHolder.machineWorkPerson.setText("工人："+machineInfos.get(position).workName);
        }
        return convertView;
    }

    private class MachineHolder{
        TextView machineNameTv,machineClassifyTv,machineModelTv,machineNumberTv,
                machinePriceTv,machineReferencePriceTv,machineCountTv,machineWorkPerson;
    }
}
