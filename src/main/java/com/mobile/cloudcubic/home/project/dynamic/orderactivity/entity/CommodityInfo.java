/*
 * Plain serializable record of one ordered commodity line: names, spec, barcode, unit, amounts and
 * quantities, plus 0/1 flags for confirmation, stock-in, customer choice and showing the
 * shipped-confirm count.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;

public class CommodityInfo implements Serializable {
	public int id;
	public int orderDetailId;
	public String name;//商品的名字
	public String j_name;
	public String j_spec;
	public String j_barCode;
	public String unitName;
	public String totalAmount;
	public String amount;
	public String sendAmount;
	public int retuestOrderId;//订单id
	public float qty;
	public float postQty;
	public String remark;
	public float confirmCount;
	public int isConfirm;// 是否已确认 0未确认1已确认
	public int isAllConfirm;// 是否全部确认 0未确认1已确认
	public int isInput;// 是否订单入库 0未确认1已确认
	public int isChoise;//客户要求是否有勾选
	public int isShowPostQty ;//是否显示发货确认数
	public double  thisConfirmCount = 0;//本次可确认数
}
