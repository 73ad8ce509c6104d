/*
 * Shows one ranking row's String values as a list of cells, one per array entry, in a
 * caller-supplied layout that must hold value_tx.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 排行列表一行中的各列值
 */
public class SignCnDesignRankValueAdapter extends BaseAdapter {
    private String[] values;
    private LayoutInflater inflater;
    private int resourceId;

    public SignCnDesignRankValueAdapter(Activity context, String[] values, int id) {
        this.values = values;
        this.resourceId = id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The array must be non-null; an empty array gives no cells.
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
        }
        // There is no holder, so recycled cells repeat the findViewById lookup on every call and
        // only the text changes.
        TextView valueTx = (TextView) convertView.findViewById(R.id.value_tx);
        valueTx.setText(values[position]);
        return convertView;
    }
}
