/*
 * Backs a list of machines with one checkbox row each and tracks which machine ids are ticked.
 * getView binds a reused row from the MachineInfo at its position. It also installs a checkbox
 * listener that writes the tick into that item's isChoise and into the ids list. getCheckIds hands
 * that same list to the caller, and clearCheckIds empties it and resets every isChoise flag.
 * Selection state therefore lives in two places, the items and ids, and the listener keeps them in
 * step.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectMachineAdapter extends BaseAdapter {

	private List<MachineInfo> machineInfos;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Ids of ticked machines in the order they were ticked, with no duplicates. This very list is
	 * what getCheckIds returns, so later ticks and unticks show up in a list the caller already
	 * holds.
	 */
	private List<Integer> ids = new ArrayList<Integer>();


	public SelectMachineAdapter(Context context,
			List<MachineInfo> machineInfos) {
		this.context = context;
		this.machineInfos = machineInfos;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		// A null list is treated as empty, giving zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		MachineHolder machineHolder;

		// Views are inflated only when there is none to reuse; the holder stored as the tag saves
		// repeating the findViewById lookups on each bind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.home_material_machine_item, null);
			machineHolder = new MachineHolder();
			machineHolder.selectMachineCb = (CheckBox) convertView
					.findViewById(R.id.cb_select_machine);
			machineHolder.placeHolderView = convertView
					.findViewById(R.id.place_holder);
			machineHolder.machineNameTv = (TextView) convertView
					.findViewById(R.id.tv_machine_name);
			machineHolder.machineClassifyTv = (TextView) convertView
					.findViewById(R.id.tv_machine_classify);
			machineHolder.peopleClassifyTv = (TextView) convertView
					.findViewById(R.id.tv_people_classify);
			machineHolder.machineNumberTv = (TextView) convertView
					.findViewById(R.id.tv_machine_number);
			machineHolder.machinePriceTv = (TextView) convertView
					.findViewById(R.id.tv_machine_price);
			machineHolder.machineReferencePriceTv = (TextView) convertView
					.findViewById(R.id.tv_machine_reference_price);
			machineHolder.machineCountTv = (TextView) convertView
					.findViewById(R.id.tv_machine_count);
			convertView.setTag(machineHolder);
		} else {
			machineHolder = (MachineHolder) convertView.getTag();
		}
		
		// These visibilities are set on every bind so a row always shows the checkbox and hides
		// the count and placeholder views, whatever the reused view showed before.
		machineHolder.machineCountTv.setVisibility(View.GONE);
		machineHolder.selectMachineCb.setVisibility(View.VISIBLE);
		machineHolder.placeHolderView.setVisibility(View.GONE);
		
		// A new listener replaces the old one on each bind, so a reused view's checkbox always
		// writes to the item at the position it now shows.
		machineHolder.selectMachineCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int id = machineInfos.get(position).id;
						machineInfos.get(position).isChoise = isChecked;
						if (isChecked) {
							if (!ids.contains(id)) {
								ids.add(id);
							}
						} else {
							// Integer.valueOf makes this remove the element equal to id; a bare
							// int would be taken as a list index.
							ids.remove(Integer.valueOf(id));
						}
					}
				});

		// This fires the listener just set, so binding a row whose isChoise is true adds its id to
		// ids if it is not there yet, and binding an unchecked row after a checked one removes it.
		machineHolder.selectMachineCb.setChecked(machineInfos.get(position).isChoise);
		machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
		machineHolder.machineClassifyTv.setText("类别：" + machineInfos.get(position).machineClassify);
		machineHolder.peopleClassifyTv.setText("类型：" + machineInfos.get(position).machineModel);
		machineHolder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
		machineHolder.machineReferencePriceTv.setText("参考价格：" + machineInfos.get(position).machineReferencePrice);
		machineHolder.machineNumberTv.setText("编号：" + machineInfos.get(position).machineNumber);
		machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
		return convertView;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Integer> getCheckIds() {
		return ids;
	}
	
	/**
	 * Only the data is reset: rows already on screen keep their ticks until they are bound again,
	 * and a rebind then calls setChecked(false), which finds nothing left to remove.
	 */
	public void clearCheckIds() {
		ids.clear();
		for (MachineInfo machineInfo : machineInfos) {
			machineInfo.isChoise = false;
		}
	}
	
	/**
	 * Caches the row's child views so a reused row can be rebound without looking them up again.
	 */
	private class MachineHolder {
		CheckBox selectMachineCb;
		TextView machineNameTv;
		TextView machineClassifyTv;
		TextView peopleClassifyTv;
		TextView machineNumberTv;
		TextView machinePriceTv;
		TextView machineReferencePriceTv;
		TextView machineCountTv;
		View placeHolderView;
	}

}
