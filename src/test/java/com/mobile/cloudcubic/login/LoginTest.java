package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Logging in with a password from the app's start, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Device device = new Device();

    @Test
    public void theAccountOpensTheMainScreenWithTheHomeMenu() {
        assertTrue(device.signIn() instanceof MainActivity);
        assertEquals(Device.MOBILE, Backend.last("login").get("mobile"));
        assertEquals(Device.PASSWORD, Backend.last("login").get("newpass"));
        device.find("所有客户");
        device.find("工作汇报");
    }

    @Test
    public void anEmptyMobileShowsTheAppsMessageAndSendsNothing() {
        device.toLogin();
        device.type("sign_pwd_edit", Device.PASSWORD);
        device.click("sign_in_btn");
        assertEquals("请填写正确的手机号码", Device.toast());
        assertNull(Backend.last("login"));
        assertTrue(device.current() instanceof DecorateLoginActivity);
    }
}
