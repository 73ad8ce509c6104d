/*
 * Covers SMS-code login. codeSent opens the login screen, switches to the quick mode, types the
 * mobile and asks for a code. Each test then types or omits the code and taps the quick sign
 * button. Results are read from the recorded sendsms and quickLogin requests and from the last
 * toast.
 */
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

/** Logging in with an SMS code (the login screen's quick sign), on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    private final Device device = new Device();

    private void codeSent() {
        device.toLogin();
        device.click("reg_ister_btn");
        device.type("quick_phone_edit", Device.MOBILE);
        device.click("quickget_code_tx");
    }

    @Test
    public void theCodeSentAndTypedOpensTheMainScreen() {
        codeSent();
        assertEquals(Device.MOBILE, Backend.last("sendsms").get("mobile"));
        // The toast confirms the code request before any code is typed.
        assertEquals("验证码已发送", Device.toast());
        device.type("code_phone_quick", "4321");
        device.click("quick_sign_btn");
        assertEquals("4321", Backend.last("quickLogin").get("mobilecode"));
        assertTrue(device.current() instanceof MainActivity);
        device.find("所有客户");
    }

    @Test
    public void anEmptyCodeShowsTheAppsMessageAndSendsNothing() {
        codeSent();
        device.click("quick_sign_btn");
        // An empty code is refused by the app itself, so quickLogin is never recorded.
        assertEquals("验证码不能为空", Device.toast());
        assertNull(Backend.last("quickLogin"));
    }

    @Test
    public void aWrongCodeShowsTheReplysMessage() {
        codeSent();
        // The 500 reply is set after the code is sent, so only quickLogin fails and
        // DecorateLoginActivity stays.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=quickLogin", "{\"status\":500,\"msg\":\"验证码错误\"}");
        device.type("code_phone_quick", "0000");
        device.click("quick_sign_btn");
        assertEquals("验证码错误", Device.toast());
        assertTrue(device.current() instanceof DecorateLoginActivity);
    }
}
