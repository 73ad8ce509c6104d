/*
 * Shows each AllCustomerList of a caller-owned list as one project row with five TextViews. Views
 * are inflated once per recycled row, cached in a ViewHolder tag and rewritten on each call. Three
 * lines append an optional person name to a label field, skipping the name when it is null.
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
 * Projects of a contractor: project name, "合作单位:" company, and the clerk (gcName),
 * designer (jlName) and service (exName) each behind its label.
 */
public class ProjectPaymentListAdapter extends BaseAdapter {
    /**
     * Kept by reference; the owner calls notifyDataSetChanged after changing it.
     */
    private List<AllCustomerList> mList;
    private LayoutInflater layoutInflater;

    public ProjectPaymentListAdapter(Context context, List<AllCustomerList> mList) {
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
        // The id is the position, so it does not survive reordering.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_contractor_projectpaymentlist_item, null);
            vh = new ViewHolder();
            vh.projectName = (TextView) view.findViewById(R.id.project_name);
            vh.company = (TextView) view.findViewById(R.id.project_company);
            vh.business = (TextView) view.findViewById(R.id.project_business);
            vh.design = (TextView) view.findViewById(R.id.project_design);
            vh.service = (TextView) view.findViewById(R.id.project_service);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        AllCustomerList item = mList.get(position);
        vh.projectName.setText(item.projectName);
        // customerName and companyname are joined with nothing between them, so any label or
        // separator must already be in one of the two values.
        vh.company.setText(item.customerName + item.companyname);
        // Here business pairs with gcName and service with exName, the reverse of
        // LaborPaymentListAdapter.
        vh.business.setText(item.business + (item.gcName == null ? "" : item.gcName));
        vh.design.setText(item.design + (item.jlName == null ? "" : item.jlName));
        // A null exName leaves only the service label on the line.
        vh.service.setText(item.service + (item.exName == null ? "" : item.exName));
        return view;
    }

    private class ViewHolder {
        TextView projectName;
        TextView company;
        TextView business;
        TextView design;
        TextView service;
    }
}
