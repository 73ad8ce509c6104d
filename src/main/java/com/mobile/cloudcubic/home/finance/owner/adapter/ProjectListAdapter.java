package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentListAdapter;

import java.util.List;

/**
 * Projects with deposits, shown like the contractor's project payment list.
 */
public class ProjectListAdapter extends ProjectPaymentListAdapter {

    public ProjectListAdapter(Context context, List<AllCustomerList> mList) {
        super(context, mList);
    }
}
