package com.mobile.cloudcubic.home.finance;

/**
 * 流水详情: the financial flow (payments received and due) of the project "id" in the "data"
 * bundle, shown by the project payment screen.
 */
public class RevenueActivity extends ProjectPaymentActivity {

    @Override
    protected String setTitleString() {
        return "流水详情";
    }
}
