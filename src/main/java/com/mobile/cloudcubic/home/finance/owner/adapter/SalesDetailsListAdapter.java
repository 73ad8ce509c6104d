/*
 * Lists the material lines of one sales order in a ListView, one row per SalesDetails in the list
 * given at construction. getView inflates the row layout only when no view is recycled, keeps its
 * six child views in a ViewHolder stored as the view's tag, and on every bind loads the picture
 * through ImagerLoaderUtil and fills the five text fields with labelled values. The list is held
 * by reference, so a caller that changes it and notifies the adapter sees the new rows.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Material lines of a sales order: picture, name, model, spec, count and total price.
 */
public class SalesDetailsListAdapter extends BaseAdapter {
    private Context context;
    private List<SalesDetails> mList;
    private LayoutInflater layoutInflater;

    public SalesDetailsListAdapter(Context context, List<SalesDetails> mList) {
        this.context = context;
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
        // A null view means there is no row to recycle, so the layout is inflated and its children
        // are looked up once; otherwise the holder saved in the tag skips the findViewById calls.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_owner_salesdetails_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) view.findViewById(R.id.sales_img);
            vh.name = (TextView) view.findViewById(R.id.sales_name);
            vh.number = (TextView) view.findViewById(R.id.sales_number);
            vh.spec = (TextView) view.findViewById(R.id.sales_spec);
            vh.count = (TextView) view.findViewById(R.id.sales_count);
            vh.price = (TextView) view.findViewById(R.id.sales_price);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        SalesDetails item = mList.get(position);
        // The defaultproject drawable is used as the placeholder image for this row.
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.imgUrl, vh.img, R.drawable.defaultproject);
        vh.name.setText(item.name);
        // The number field is shown under the 型号 (model) label, so a number of "A12" reads
        // "型号：A12".
        vh.number.setText("型号：" + item.number);
        vh.spec.setText("规格：" + item.spec);
        vh.count.setText("数量：" + item.count);
        vh.price.setText("金额：" + item.price);
        return view;
    }

    private class ViewHolder {
        ImageView img;
        TextView name;
        TextView number;
        TextView spec;
        TextView count;
        TextView price;
    }
}
