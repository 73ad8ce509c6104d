package com.mobile.cloudcubic.home.material.laborcost.bean;

/**
 * One payment made against a worker-cost order.
 */
public class PayInfo {

	public String payDate, payOrder, payUserMobile, payName, realPrice;
}
