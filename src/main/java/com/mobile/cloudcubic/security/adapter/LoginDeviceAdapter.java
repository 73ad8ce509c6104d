/*
 * Binds a list of login device records into rows that show name, location and login time, reusing
 * row views through a holder stored in each view's tag. Each row's RelativeLayout carries its
 * position as a tag and uses the adapter as its click handler. A tap is turned back into that
 * position and passed to the registered LoginDeviceClickListener.
 */
package com.mobile.cloudcubic.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.security.beans.LoginDeviceInfo;

import java.util.List;

/**
 * 描述：登陆设备管理适配器
 */
public class LoginDeviceAdapter extends BaseAdapter implements View.OnClickListener {

    private List<LoginDeviceInfo> list;
    private LayoutInflater layoutInflater;
    private Context context;

    public LoginDeviceAdapter(Context context, List<LoginDeviceInfo> list) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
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
        // A recycled convertView already carries its holder in its tag, so views are looked up
        // only when a row is first inflated.
        DeviceHolder holder = null;
        if (convertView == null) {
            holder = new DeviceHolder();
            convertView = layoutInflater.inflate(R.layout.security_login_device_item, null);
            holder.deviceNameTv = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.addressTv = (TextView) convertView.findViewById(R.id.tv_device_address);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_login_time);
            holder.signOutIv = (ImageView) convertView.findViewById(R.id.iv_sign_out);
            holder.real = (RelativeLayout) convertView.findViewById(R.id.real);
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        holder.deviceNameTv.setText(list.get(position).name);
        holder.addressTv.setText(list.get(position).addRess);
        holder.timeTv.setText(list.get(position).time);
        // The tag is set again on every bind, because a recycled row may have shown a different
        // position.
        holder.real.setTag(position);
        holder.real.setOnClickListener(this);
        return convertView;
    }

    /**
     * 设备条目点击回调，参数为条目位置
     */
    public interface LoginDeviceClickListener {
        /**
         * The argument is the tapped row's position, read from the row's tag.
         */
        void itemClick(int type);
    }

    LoginDeviceClickListener listener;

    public void setListener(LoginDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, the click is dropped after the tag is read.
        int tag = (int) v.getTag();
        if (listener != null) {
            listener.itemClick(tag);
        }

    }


    private class DeviceHolder {
        TextView deviceNameTv;  //设备名称
        TextView addressTv; //设备位置
        TextView timeTv;    //登陆时间
        ImageView signOutIv;    //退出图标
        RelativeLayout real;
    }
}
