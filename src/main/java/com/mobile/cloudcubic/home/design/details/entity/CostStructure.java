package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 合同--费用结构
 */
public class CostStructure {
    /**
     * Cost structure row; money-like fields are kept as strings, so any arithmetic needs parsing
     * first.
     */
    public int id;//id
    public String hirePurchase;//甲方
    public String costInfo;//费用信息
    public String money;//费用
    public String quota;//费用额度
    public String balance;//差价
    public String changeLimit;//变更限额
    public String remark;//备注
    public int hireId;
    public String usePrice;//合同余额
    public String name;//合同名称

}
