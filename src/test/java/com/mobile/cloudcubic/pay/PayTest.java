package com.mobile.cloudcubic.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.sms.activity.SmsRechargeActivity;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** Paying an SMS recharge: the order comes from the stand-in; the payment services are not run here and answer unpaid. */
@RunWith(RobolectricTestRunner.class)
// The Alipay SDK is not run here: its service can't be had, and Robolectric can't instrument its
// PayTask, so listing its package keeps that class from loading and the pay screen's thread stops there.
@Config(instrumentedPackages = "com.alipay.sdk.app")
public class PayTest {
    private final Device device = new Device();

    private void order(String payBy) {
        device.signIn();
        device.start(new Intent(device.current(), SmsRechargeActivity.class));
        device.click("tv_recharge");
        device.click(payBy);
        device.click("immediately_topay_btn");
    }

    @Test
    public void theAlipayOrderGoesToTheSdkAndUnpaidIsReportedFailed() {
        order("topay_alipay_linear");
        assertEquals("1", Backend.last("getorderno").get("type"));
        assertTrue(device.current() instanceof AliPayActivity);
        assertTrue(device.current().getIntent().getStringExtra("OrderInfo").contains("out_trade_no=SMS202612010001"));
        device.current().sendBroadcast(new Intent("com.mobile.cloudcubic.alipay_error")); // as AliPayActivity does for an unpaid answer
        device.current().finish();
        device.settle();
        assertEquals("支付失败", Device.toast());
        assertEquals("SMS202612010001", Backend.last("updateorder").get("orderno"));
        assertEquals("2", Backend.last("updateorder").get("state"));
        assertTrue(device.current() instanceof SmsRechargeActivity);
    }

    @Test
    public void withoutWeChatTheOrderIsReportedFailed() {
        order("topay_weipay_linear");
        assertEquals("2", Backend.last("getorderno").get("type"));
        assertEquals("支付失败", Device.toast());
        assertEquals("2", Backend.last("updateorder").get("type"));
        assertEquals("2", Backend.last("updateorder").get("state"));
    }

    @Test
    public void aRefusedOrderShowsItsMessageAndPaysNothing() {
        Backend.answer("/mobilehandle/users/sms_terrace.ashx?action=getorderno", "{\"status\":500,\"msg\":\"充值通道维护中\"}");
        order("topay_alipay_linear");
        assertEquals("充值通道维护中", Device.toast());
        assertEquals(null, Backend.last("updateorder"));
    }
}
