package com.mobile.cloudcubic.continuitycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Continuous camera as a form's picture picker opens it (a new complaint, me tab): the host has no camera,
 * which the screen says; 完成 hands the chosen pictures back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuityCameraTest {
    private final Device device = new Device();

    @Test
    public void theCameraOpensFromAFormAndHandsBackToIt() {
        device.signIn();
        device.click("我的");
        device.click("my_owner_feekback_re");
        device.click("tv_submit");
        device.click("pai_photo");
        device.find("选择照片来源[0/9]");
        device.click("连续拍照");
        assertTrue(device.current() instanceof ContinuityCameraActivity);
        assertEquals("相机不支持", Device.toast());
        device.click("完成(0)");
        assertTrue(device.current() instanceof ComplaintCreateActivity);
    }
}
