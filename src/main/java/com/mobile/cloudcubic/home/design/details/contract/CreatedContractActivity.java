package com.mobile.cloudcubic.home.design.details.contract;

/**
 * 新建施工（type 1）或设计（type 2）合同：EditContractActivity 的表单，不带合同 id，保存时新增
 */
public class CreatedContractActivity extends EditContractActivity {
}
