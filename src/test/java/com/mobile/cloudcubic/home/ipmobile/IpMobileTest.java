/*
 * Covers the IP phone module's dial pad, the card recharge and a gift's record of colleagues, with
 * each test signing itself in. The recharge test follows getorderno into the payment screen and
 * waits for the updateorder request that reports the order's outcome. The gift test checks the
 * colleague search and then an error reply to that search.
 */
package com.mobile.cloudcubic.home.ipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 装企通: the IP phone's clients, a call through the dial pad, the card package's recharge through the payment SDK, which answers unpaid, and a gift's colleagues. */
@RunWith(RobolectricTestRunner.class)
public class IpMobileTest {
    private final Device device = new Device();

    @Test
    public void dialPadCallsTheTypedNumberAndTheCardIsRechargedThroughThePayScreen() {
        device.signIn();
        device.click("装企通");
        device.find("网络电话月卡");
        device.find("2/5");
        device.click("adopt_linear");
        device.click("拨号");
        assertEquals("请输入号码!", Device.toast());
        // Dialling with an empty number shows a toast and records no onclickcall request.
        assertNull(Backend.last("onclickcall"));
        device.type("input_dial_edit", "1390000000");
        device.click("0");
        device.click("拨号");
        // Ten digits are typed and the 0 key adds one more, so the call goes to the eleven-digit
        // 13900000000 as strToTelb.
        assertEquals("13900000000", Backend.last("onclickcall").get("strToTelb"));
        device.back();

        device.click("mouthbg_rela");
        device.find("99元得30天300分钟");
        device.click("purchase_tx");
        device.click("immediately_topay_btn");
        // The card purchase asks for an order number with type 1.
        assertEquals("1", Backend.last("getorderno").get("type"));
        // The payment SDK answers unpaid: the pay screen closes and the order is marked failed.
        for (int i = 0; i < 100 && Backend.last("updateorder") == null; i++) device.settle();
        // state 2 reports the failed payment for the order number given by the backend.
        assertEquals("2", Backend.last("updateorder").get("state"));
        assertEquals("IP20240601001", Backend.last("updateorder").get("orderno"));
        // After the unpaid answer the card package screen is current again.
        assertTrue(device.current() instanceof CardPackageActivity);
    }

    @Test
    public void aGiftInTheCardPackageListsTheColleaguesItWentTo() {
        device.signIn();
        device.click("装企通");
        device.click("mouthbg_rela");
        device.click("通话扣除");
        assertTrue(device.current() instanceof CardPackageActivity);

        device.click("赠送同事");
        // The gift record's id 3 is sent to list the colleagues it went to.
        assertEquals("3", Backend.last("presentedperson").get("id"));
        device.find("李经理");
        device.find("15分钟");
        device.type("请输入姓名/手机号/工号来查询", "王五");
        device.enter("王五");
        assertEquals("王五", Backend.last("presentedperson").get("keyWord"));

        // The reply is replaced after the first search, so the same search run again gets the
        // error and shows its message.
        Backend.answer("/mobilehandle/myproject/myProjectCall.ashx?action=presentedperson", "{\"status\":500,\"msg\":\"赠送记录不存在\"}");
        device.enter("王五");
        device.find("赠送记录不存在");
    }
}
