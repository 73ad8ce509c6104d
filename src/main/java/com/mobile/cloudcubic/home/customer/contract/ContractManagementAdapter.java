/*
 * Passes ContractManagement items to ContractAdapter through an unchecked double cast. This works
 * only because each element can be used as a ContractList, and the same list object is handed on.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Context;

import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;
import com.mobile.cloudcubic.home.design.details.adapter.ContractAdapter;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;

import java.util.List;

/**
 * 合同管理列表: 与设计详情的合同列表显示相同
 */
public class ContractManagementAdapter extends ContractAdapter {

    @SuppressWarnings("unchecked")
    public ContractManagementAdapter(Context context, List<ContractManagement> datas) {
        super(context, (List<ContractList>) (List<? extends ContractList>) datas);
    }
}
