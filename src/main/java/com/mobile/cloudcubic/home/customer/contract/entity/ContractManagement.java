package com.mobile.cloudcubic.home.customer.contract.entity;

import com.mobile.cloudcubic.home.design.details.entity.ContractList;

/**
 * 合同管理列表的一行: 与设计详情的合同列表字段相同
 */
public class ContractManagement extends ContractList {
}
