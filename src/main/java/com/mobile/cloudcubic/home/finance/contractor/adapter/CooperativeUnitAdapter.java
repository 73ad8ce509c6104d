/*
 * Shows the caller's list of Cooperative items as rows and reuses each row's child views through a
 * ViewHolder kept in the view's tag. getCount and getView read the list directly each time, so the
 * caller must call notifyDataSetChanged after changing it. getItemId is just the position.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.Cooperative;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Cooperating companies: logo, name, code, address, phone and a status badge.
 */
public class CooperativeUnitAdapter extends BaseAdapter {
    private Context context;
    private List<Cooperative> mList;
    private LayoutInflater layoutInflater;

    public CooperativeUnitAdapter(Context context, List<Cooperative> mList) {
        this.context = context;
        // The list is stored by reference, and the adapter never modifies it.
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        if (view == null) {
            // The row is inflated only when there is no view to recycle; after that its holder
            // comes from the tag.
            view = layoutInflater.inflate(R.layout.home_finance_contractor_cooperativeunit_item, null);
            vh = new ViewHolder();
            vh.logo = (ImageView) view.findViewById(R.id.cooperative_logo);
            vh.name = (TextView) view.findViewById(R.id.cooperative_name);
            vh.code = (TextView) view.findViewById(R.id.cooperative_code);
            vh.address = (TextView) view.findViewById(R.id.cooperative_address);
            vh.tel = (TextView) view.findViewById(R.id.cooperative_tel);
            vh.status = (TextView) view.findViewById(R.id.cooperative_status);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        Cooperative item = mList.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.imglogo, vh.logo, R.drawable.defaultproject);
        vh.name.setText(item.companyName);
        vh.code.setText(item.companyCode);
        vh.address.setText(item.companyAddress);
        vh.tel.setText(item.companyTel);
        vh.status.setText(item.statusStr);
        // Colours are set only when present, so a recycled row with an empty colour keeps the
        // colour of the item it showed before. Color.parseColor is given the value unchanged and
        // throws if it is not a valid colour string such as "#14a4f4".
        if (!TextUtils.isEmpty(item.statusfontcolor)) {
            vh.status.setTextColor(Color.parseColor(item.statusfontcolor));
        }
        if (!TextUtils.isEmpty(item.statusbackcolor)) {
            vh.status.setBackgroundColor(Color.parseColor(item.statusbackcolor));
        }
        return view;
    }

    /**
     * Caches the six child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView logo;
        TextView name;
        TextView code;
        TextView address;
        TextView tel;
        TextView status;
    }
}
