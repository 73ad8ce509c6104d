/*
 * Shows each AllCustomerList of a caller-owned list as one project row with eight TextViews. Views
 * are inflated once per recycled row, cached in a ViewHolder tag and fully rewritten on every
 * call. Three of the lines join a label field from the item with an optional person name, and the
 * name is dropped when it is null.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.List;

/**
 * Projects with labour payments: project, client, company, contract price, received amount,
 * and the clerk (exName), service (gcName) and designer (jlName) each behind its label.
 */
public class LaborPaymentListAdapter extends BaseAdapter {
    /**
     * Kept by reference; changes to it need notifyDataSetChanged to reach the screen.
     */
    private List<AllCustomerList> mList;
    private LayoutInflater layoutInflater;

    public LaborPaymentListAdapter(Context context, List<AllCustomerList> mList) {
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
        // Position doubles as id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_contractor_laborpaymentlist_item, null);
            vh = new ViewHolder();
            vh.projectName = (TextView) view.findViewById(R.id.project_name);
            vh.customer = (TextView) view.findViewById(R.id.project_customer);
            vh.company = (TextView) view.findViewById(R.id.project_company);
            vh.allPrice = (TextView) view.findViewById(R.id.project_allprice);
            vh.realPrice = (TextView) view.findViewById(R.id.project_realprice);
            vh.business = (TextView) view.findViewById(R.id.project_business);
            vh.service = (TextView) view.findViewById(R.id.project_service);
            vh.design = (TextView) view.findViewById(R.id.project_design);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        AllCustomerList item = mList.get(position);
        vh.projectName.setText(item.projectName);
        vh.customer.setText("客户：" + item.customerName);
        // The company is shown without a label, unlike the customer, price and received lines
        // around it.
        vh.company.setText(item.companyname);
        vh.allPrice.setText("合同价：" + item.allPrice);
        vh.realPrice.setText("实收：" + item.realPrice);
        // The label in item.business is followed by exName only when exName is not null, so a null
        // name leaves just the label; for example business "Clerk: " with exName "A" shows "Clerk:
        // A".
        vh.business.setText(item.business + (item.exName == null ? "" : item.exName));
        // Here service pairs with gcName and, above, business with exName, the reverse of
        // ProjectPaymentListAdapter; keep each pairing as it is when editing either adapter.
        vh.service.setText(item.service + (item.gcName == null ? "" : item.gcName));
        vh.design.setText(item.design + (item.jlName == null ? "" : item.jlName));
        return view;
    }

    private class ViewHolder {
        TextView projectName;
        TextView customer;
        TextView company;
        TextView allPrice;
        TextView realPrice;
        TextView business;
        TextView service;
        TextView design;
    }
}
