package com.mobile.cloudcubic.home.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mobile.cloudcubic.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 短信平台: balance, templates, sending to chosen customers, the sent records and the recharge up to the payment SDK. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
        device.click("短信平台");
    }

    @Test
    public void anSmsGoesToTheChosenCustomers() {
        device.find("120");
        device.click("tv_send");
        Activity send = device.current();
        device.type("et_sms_send_content", "中秋快乐");
        device.click("tv_send");
        assertEquals("请添加收信人！", Device.toast());
        assertNull(Backend.last("addsend"));
        device.click("rela_add_personnel");
        device.click("所有客户");
        device.click("next");
        device.click("next");
        device.click("李业主");
        device.find("已选择1人");
        device.click("tv_check");   // the single-task send screen comes back with the chosen recipients
        assertTrue(device.current() == send);
        device.find("李业主");
        device.click("tv_send");
        assertEquals("13900000001|李业主", Backend.last("addsend").get("teles"));
        assertEquals("中秋快乐", Backend.last("addsend").get("content"));
        device.find("短信已提交发送");
    }

    @Test
    public void aSentRecordIsSentAgainToItsRecipients() {
        device.click("已发送");
        device.click("节日祝福");
        assertEquals("3001", Backend.last("getsmsdetail").get("id"));
        device.find("共2位收信人");
        device.click("real_send_again");
        device.click("tv_send");
        assertEquals("13900000001|李业主,13900000002|赵业主", Backend.last("addsend").get("teles"));
        assertEquals("5", Backend.last("addsend").get("smstmpId"));
    }

    @Test
    public void templatesAndARechargeThePaymentSdkLeavesUnpaid() {
        device.click("短信模版");
        device.find("公司模板(2)");
        device.find("中秋快乐，阖家幸福");
        device.back();
        device.click("短信充值");
        device.click("tv_recharge");
        device.click("immediately_topay_btn");
        assertEquals("50", Backend.last("getorderno").get("money"));
        // The payment SDK answers unpaid: the pay screen closes and the order is marked failed.
        for (int i = 0; i < 100 && Backend.last("updateorder") == null; i++) device.settle();
        assertEquals("2", Backend.last("updateorder").get("state"));
        assertEquals("3001", Backend.last("updateorder").get("id"));
    }
}
