/*
 * Reuses the parent's whole transfer flow, changing only the picker hint and opening
 * SelectCompanyActivity as the target screen.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;

/**
 * 批量转移公司: 与转移楼盘相同, 目标从分公司列表中选择
 */
public class SwitchoverCompanyActivity extends TransferOfRealEstateActivity {

    @Override
    protected String getSelectHint() {
        return "请选择公司";
    }

    @Override
    protected Intent getSelectIntent() {
        return new Intent(this, SelectCompanyActivity.class);
    }
}
