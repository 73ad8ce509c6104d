package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.FundListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * Owner finance rows (deducted gold, financial flow, main material sales, deposits), shown
 * like the fund list.
 */
public class DeductedGoldListAdapter extends FundListAdapter {

    public DeductedGoldListAdapter(Context context, List<ProjectPayment> mList) {
        super(context, mList);
    }
}
