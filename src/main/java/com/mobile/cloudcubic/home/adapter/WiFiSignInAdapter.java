/*
 * Lists sign-in WiFi entries stored as CompanyMember objects, with the name in name and the MAC in
 * mobile. Every row's delete label uses this adapter as its click listener. The row position, kept
 * in the label's tag, is passed to the OperationWifi callback set through setOprationListener.
 * Deleting the entry is left to that callback.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.CompanyMember;

import java.util.List;

/**
 * 签到WiFi列表：名称、mac（存于 mobile）与删除
 */
public class WiFiSignInAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CompanyMember> mList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOprationListener is called. Until then, delete clicks do nothing.
     */
    private OperationWifi icallBack = null;

    /**
     * Receives the position of the row whose delete label was tapped.
     */
    public interface OperationWifi {
        void delete(int position);
    }

    public WiFiSignInAdapter(Context context, List<CompanyMember> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOprationListener(OperationWifi callBack) {
        this.icallBack = callBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_coordination_wifisignin_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.wifi_name_tx);
            holder.mac = (TextView) convertView.findViewById(R.id.wifi_mac_tx);
            holder.delete = (TextView) convertView.findViewById(R.id.delete_tx);
            // Attached once per inflated row. Recycled rows keep the same listener.
            holder.delete.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).name);
        holder.mac.setText(mList.get(position).mobile);
        // The tag is rewritten on every bind because a recycled row moves to a new position.
        // Without this, delete would report the row's old position.
        holder.delete.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (icallBack != null) {
            // The tag is the Integer set in getView, unboxed to the position.
            icallBack.delete((Integer) v.getTag());
        }
    }

    class ViewHolder {
        TextView name, mac, delete;
    }
}
