package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 合同--费用占比实体
 */
public class ProportionInfo {
    /**
     * Cost proportion row; the three double totals are sums, while the per-row amounts stay as
     * strings.
     */
    public int id;//id
    public String hirePurchase;//甲方
    public String Proportion;//比例
    public String installmentPayment;//分期付款
    public String aggregateCollection;//归集付款
    public String fixedCollection;//固定收取
    public String remark;//备注
    public int hireId;

    //合计金额
    public double fqMoeny;//分期合计
    public double gdMoeny;//固定合计
    public double hjMoeny;//归集合计
}
