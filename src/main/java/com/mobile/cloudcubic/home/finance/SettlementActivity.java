package com.mobile.cloudcubic.home.finance;

/**
 * 项目结算: contract price, changes, amount due and unpaid of the project "id" in the "data"
 * bundle, with its payments, shown by the project payment screen.
 */
public class SettlementActivity extends ProjectPaymentActivity {

    @Override
    protected String setTitleString() {
        return "项目结算";
    }
}
