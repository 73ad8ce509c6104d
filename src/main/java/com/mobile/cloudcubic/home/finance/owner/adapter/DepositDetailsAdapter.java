package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;

import java.util.List;

/**
 * Label/value rows of a deposit, fund or flow details screen, shown like payment details.
 */
public class DepositDetailsAdapter extends PaymentDetailsAdapter {

    public DepositDetailsAdapter(Context context, List<PaymentDetails> mList) {
        super(context, mList);
    }
}
