/*
 * Checks password and quick login from DecorateLoginActivity through the login and quickLogin
 * requests recorded and the toast the app shows. signIn reaches MainActivity in one call, while
 * toLogin stops on the login screen so a test can type and tap itself. One test sets a 500 reply
 * for login before submitting. It checks that the server's msg is shown, then switches to the
 * quick mode on the same screen.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Logging in with a password from the app's start, on the backend stand-in; the login screen's modes. */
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
    public void theScreenShowsOneModeAtATimeAndEachModesLoginSendsItsOwnRequest() {
        device.toLogin();
        // At first only the password mode's fields are visible; the quick and binding fields exist
        // but are hidden.
        assertTrue(Device.onScreen(device.find("sign_pwd_edit")));
        assertFalse(device.find("quick_phone_edit").isShown());
        assertFalse(device.find("regis_phone_edit").isShown());   // the binding mode's fields
        // Refusing the password login keeps the screen open for the quick-mode half of the test.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=login", "{\"status\":500,\"msg\":\"密码错误\"}");
        device.type("sign_phone_edit", Device.MOBILE);
        device.type("sign_pwd_edit", "654321");
        assertTrue(((TextView) device.find("sign_pwd_edit")).getTransformationMethod() instanceof PasswordTransformationMethod);   // shown as dots
        device.click("sign_in_btn");
        assertEquals("654321", Backend.last("login").get("newpass"));
        assertEquals("密码错误", Device.toast());

        device.click("快捷登录");
        assertTrue(Device.onScreen(device.find("code_phone_quick")));
        assertFalse(device.find("sign_pwd_edit").isShown());
        device.type("quick_phone_edit", Device.MOBILE);
        device.type("code_phone_quick", "4321");
        device.click("quick_sign_btn");
        assertEquals("4321", Backend.last("quickLogin").get("mobilecode"));
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aPasswordWithAnAmpersandIsSentWhole() {
        device.toLogin();
        device.type("sign_phone_edit", Device.MOBILE);
        device.type("sign_pwd_edit", "ab&cd12");
        device.click("sign_in_btn");
        // The whole password, ampersand included, must arrive as newpass, so the value is not cut
        // at the ampersand.
        assertEquals("ab&cd12", Backend.last("login").get("newpass"));
    }

    @Test
    public void anEmptyMobileShowsTheAppsMessageAndSendsNothing() {
        device.toLogin();
        device.type("sign_pwd_edit", Device.PASSWORD);
        device.click("sign_in_btn");
        // The app checks the number before sending: the toast appears, no login is recorded and
        // the login screen stays.
        assertEquals("请填写正确的手机号码", Device.toast());
        assertNull(Backend.last("login"));
        assertTrue(device.current() instanceof DecorateLoginActivity);
    }
}
