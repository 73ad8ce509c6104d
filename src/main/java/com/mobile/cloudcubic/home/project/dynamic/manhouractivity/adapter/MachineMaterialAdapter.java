/*
 * Binds a list of MaterialInfoBeans to rows showing a machine's name, type, price, reference
 * price, number, unit and size. Each new row's text views are looked up once and kept in a holder
 * stored as the view's tag, so reused rows skip the lookups and are only refilled with the current
 * item's values. Most fields get a fixed Chinese label in front: type, reference price, number,
 * unit and size.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;

import java.util.List;

public class MachineMaterialAdapter extends BaseAdapter {
    private Context context;
    private List<MaterialInfoBeans> materialInfoBeanses;

    public MachineMaterialAdapter(Context context, List<MaterialInfoBeans> materialInfoBeanses) {
        this.context = context;
        this.materialInfoBeanses = materialInfoBeanses;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return materialInfoBeanses == null ? 0 : materialInfoBeanses.size();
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
        MachineViewHoler holer;
        if (convertView == null) {
            holer = new MachineViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_worker_machine_item, null);
            holer.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            holer.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holer.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            holer.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            holer.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            holer.machineUnitTv = (TextView) convertView.findViewById(R.id.tv_machine_unit);
            holer.machineSizeTv = (TextView) convertView.findViewById(R.id.tv_machine_size);
            convertView.setTag(holer);
        } else {
            holer = (MachineViewHoler) convertView.getTag();
        }
        // Every field is written on each bind, so a reused row never keeps values from an earlier
        // item.
        holer.machineNameTv.setText(materialInfoBeanses.get(position).name);
        holer.machineClassifyTv.setText("类型：" + materialInfoBeanses.get(position).classIfy);
        // Price is shown bare, with no label, unlike the fields below it.
        holer.machinePriceTv.setText(materialInfoBeanses.get(position).price);
        holer.machineReferencePriceTv.setText("参考价" + materialInfoBeanses.get(position).referencePrice);
        holer.machineNumberTv.setText("编号：" + materialInfoBeanses.get(position).number);
        holer.machineUnitTv.setText("单位：" + materialInfoBeanses.get(position).unit);
        // An empty size shows a "---" placeholder after the size label instead of nothing.
        if (materialInfoBeanses.get(position).size.equals("")) {
            holer.machineSizeTv.setText("规格：---");
        } else {
            holer.machineSizeTv.setText("规格：" + materialInfoBeanses.get(position).size);
        }
        return convertView;
    }

    /**
     * Caches the seven text views of one row, so binding does not repeat findViewById.
     */
    private class MachineViewHoler {
        TextView machineNameTv;
        TextView machinePriceTv;
        TextView machineClassifyTv;
        TextView machineNumberTv;
        TextView machineUnitTv;
        TextView machineSizeTv;
        private TextView machineReferencePriceTv;
    }
}
