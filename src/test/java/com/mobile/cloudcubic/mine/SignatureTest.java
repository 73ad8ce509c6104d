package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The signature pad (SignViewActivity) as a form's signature row opens it, here an acceptance opinion's (在线验收)
 * (a drawn name goes up as the approval images do, to the upload service that can't be had here).
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private final Device device = new Device();

    @Test
    public void aFormsSignatureMustBeDrawnBeforeItIsSent() {
        device.signIn();
        device.click("在线验收");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("水电验收");
        device.click("id_create_acceptance_bt");
        device.click("添加验收意见");
        device.click("signview_linear");
        assertTrue(device.current() instanceof SignViewActivity);
        device.click("confirm_btn");
        assertEquals("请先签名", Device.toast());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.equals("/mobileHandle/common/UploadHandler.ashx")));
    }
}
