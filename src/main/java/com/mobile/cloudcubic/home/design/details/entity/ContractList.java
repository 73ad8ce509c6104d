package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 已绑定的合同列表
 */
public class ContractList {
    /**
     * Row of the bound contract list; the int flags below use 0 for no and 1 for yes.
     */
    public int id;
    public String name;//合同名称
    public String clientContractCode;//合同编号
    public String createTime;//创建时间
    public String price;//合同金额
    public int status;//合同状态
    public String statusStr;//   状态名称
    public int type;              // 0期初合同、1变更合同

    public int isAudit;          //	是否审核(0否,1是)
    public int isEdit;        //是否可以编辑  (0否,1是)
    public int isDel;            //是否可以删除  (0否,1是)
}
