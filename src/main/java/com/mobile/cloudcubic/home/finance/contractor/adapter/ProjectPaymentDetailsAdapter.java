package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * Payment rows (paid bills, project payment periods, material payment lines), shown like the fund list.
 */
public class ProjectPaymentDetailsAdapter extends FundListAdapter {

    public ProjectPaymentDetailsAdapter(Context context, List<ProjectPayment> mList) {
        super(context, mList);
    }
}
