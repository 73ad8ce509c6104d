package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;

/**
 * 付款通知详情: the payment details screen on its notice path (num 2), for the instalment
 * "dataid" of the project "pid" in the "data" bundle.
 */
public class NoticeDetailsActivity extends PaymentDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getBundleExtra("data");
        data.putInt("num", 2);
        getIntent().putExtra("data", data);
        super.onCreate(savedInstanceState);
    }
}
