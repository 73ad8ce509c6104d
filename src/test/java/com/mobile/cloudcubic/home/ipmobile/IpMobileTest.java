package com.mobile.cloudcubic.home.ipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** 装企通: the IP phone's clients, a call through the dial pad, and the card package's recharge up to the payment SDK. */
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
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pad.findViewById(R.id.dial_btn).performClick();
        assertEquals("请输入号码!", Device.toast());
        assertNull(Backend.last("onclickcall"));
        ((EditText) pad.findViewById(R.id.input_dial_edit)).setText("13900000001");
        pad.findViewById(R.id.dial_btn).performClick();
        device.settle();
        assertEquals("13900000001", Backend.last("onclickcall").get("strToTelb"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        device.click("mouthbg_rela");
        device.find("99元得30天300分钟");
        device.click("purchase_tx");
        device.click("immediately_topay_btn");
        assertEquals("1", Backend.last("getorderno").get("type"));
        assertTrue(device.current() instanceof AliPayActivity);
    }
}
