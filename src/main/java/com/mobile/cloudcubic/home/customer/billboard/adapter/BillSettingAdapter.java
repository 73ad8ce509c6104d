/*
 * Lists ClientFollow items as rows showing the name and a check icon, which is the selected icon
 * when checkId is 1. Row views are looked up again on every bind, so a selection change shows once
 * the caller updates checkId and notifies the adapter.
 */
package com.mobile.cloudcubic.home.customer.billboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;

import java.util.List;

/**
 * 榜单设置的统计选项: 名称 + 是否选中 (checkId == 1)
 */
public class BillSettingAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClientFollow> mList;

    public BillSettingAdapter(Context context, List<ClientFollow> list) {
        this.mContext = context;
        this.mList = list;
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
        if (convertView == null) {
            // Inflated with no parent, so layout_ attributes on the item's root view are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_customer_billboard_billsetting_item, null);
        }
        TextView nameTx = (TextView) convertView.findViewById(R.id.name_tx);
        ImageView checkImg = (ImageView) convertView.findViewById(R.id.check_img);
        ClientFollow item = mList.get(position);
        nameTx.setText(item.name);
        // Any checkId other than 1 shows the unchecked icon.
        checkImg.setImageResource(item.checkId == 1 ? R.drawable.icon_company_selected : R.drawable.icon_company_nnchecked);
        return convertView;
    }
}
