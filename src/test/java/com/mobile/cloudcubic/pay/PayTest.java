/*
 * Pays an SMS recharge order through a chosen pay method and checks each order request and the
 * toast that follows. The order helper goes through every step from sign-in up to the pay button.
 * The order number is fetched first; once payment fails, the result is reported back through
 * updateorder. A refused order stops the flow before any payment.
 */
package com.mobile.cloudcubic.pay;

import static org.junit.Assert.assertEquals;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Paying an SMS recharge (短信平台 → 短信充值): the order comes from the stand-in; WeChat is not installed here and
 * answers unpaid (Alipay's unpaid answer: SmsTest's recharge).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Device device = new Device();

    /**
     * Signs in, opens the recharge screen, picks the pay method view whose id is given, and taps
     * pay.
     */
    private void order(String payBy) {
        device.signIn();
        device.click("短信平台");
        device.click("短信充值");
        device.click("tv_recharge");
        device.click(payBy);
        device.click("immediately_topay_btn");
    }

    @Test
    public void withoutWeChatTheOrderIsReportedFailed() {
        order("topay_weipay_linear");
        // Type 2 appears on both the order request and the update; with WeChat unavailable, the
        // failure is reported back with state 2.
        assertEquals("2", Backend.last("getorderno").get("type"));
        assertEquals("支付失败", Device.toast());
        assertEquals("2", Backend.last("updateorder").get("type"));
        assertEquals("2", Backend.last("updateorder").get("state"));
    }

    @Test
    public void aRefusedOrderShowsItsMessageAndPaysNothing() {
        // The order-number request is refused with a message.
        Backend.answer("/mobilehandle/users/sms_terrace.ashx?action=getorderno", "{\"status\":500,\"msg\":\"充值通道维护中\"}");
        order("topay_alipay_linear");
        assertEquals("充值通道维护中", Device.toast());
        // With no order number, payment never starts, so no updateorder is sent.
        assertEquals(null, Backend.last("updateorder"));
    }
}
