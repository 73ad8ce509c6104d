package com.mobile.cloudcubic.home.sms.bean;

/**
 * 充值类型
 *
 */
public class ReChargeType {
   public String name;
   /**
    * Amounts are plain ints, so fractional values cannot be held here.
    */
   public int number, jinqian, zfjinqian;//体验赠送，优惠金额，优惠后金额
   public int id, type, datetype;//id, 短信服务类型，套餐有效期单位，0月，1天
   public String smsCount, price, hintStr, latetime;//短信数量, 价格，张贴
}
