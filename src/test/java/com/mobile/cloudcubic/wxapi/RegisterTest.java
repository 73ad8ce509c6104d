/*
 * Drives registration and password recovery from the login screen. fill() enters the phone, the
 * SMS code and the new password; the tests then check the requests Backend recorded, the toasts
 * and which activity is current. Both flows end signed in on MainActivity. A registered account's
 * credentials are stored so that a restart signs in with no input.
 */
package com.mobile.cloudcubic.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Registering and finding a forgotten password from the login screen (RegisterActivity), on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Device device = new Device();

    /**
     * entry is the login-screen control that opens the form: mintent_showbb for registering,
     * forget_pwd_txt for a forgotten password; both forms share the phone, code and password
     * fields, and asking for the code is checked at once, so every test starts with exactly one
     * sendsms request.
     */
    private void fill(String entry, String password) {
        device.toLogin();
        device.click(entry);
        device.type("regis_phone_edit", "13900000000");
        device.click("get_code_tx");
        assertEquals("13900000000", Backend.last("sendsms").get("mobile"));
        device.type("code_phone_edit", "123456");
        device.type("new_pwd_edit", password);
    }

    @Test
    public void aNewAccountIsRegisteredAndSignedIn() {
        fill("mintent_showbb", "654321");
        device.click("register_now_btn");
        assertEquals("123456", Backend.last("reg").get("mobilecode"));
        assertEquals("654321", Backend.last("reg").get("newpass"));
        assertEquals("POST", Backend.last("reg").method);
        // After registering, the app signs in with the new number, which shows as a login request
        // following reg.
        assertEquals("13900000000", Backend.last("login").get("mobile"));
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aShortPasswordOrARefusedRegistrationShowsItsMessage() {
        fill("mintent_showbb", "654");
        device.click("register_now_btn");
        assertEquals("密码不可少于6位！", Device.toast());
        // The short password is refused before any request is made, so Backend.last finds no reg
        // request and returns null.
        assertNull(Backend.last("reg"));
        // From here on, reg answers status 500 with a message; the app must show that message and
        // stay on RegisterActivity.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=reg", "{\"status\":500,\"msg\":\"该手机号已注册\"}");
        device.type("new_pwd_edit", "654321");
        device.click("register_now_btn");
        assertEquals("该手机号已注册", Device.toast());
        assertTrue(device.current() instanceof RegisterActivity);
    }

    @Test
    public void aCodeIsAskedForOnceWhileItsCountdownRuns() {
        fill("mintent_showbb", "654321");
        // A second tap while the countdown from the first is running must send nothing; every
        // sendsms request is counted, rather than using last(), so a duplicate would be caught.
        device.click("get_code_tx");
        int sent = 0;
        for (Backend.Request r : Backend.requests()) if ("sendsms".equals(r.action)) sent++;
        assertEquals(1, sent);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndSignsIn() {
        fill("forget_pwd_txt", "777777");
        device.click("submit_btn");
        assertEquals("find", Backend.last("updatepass").get("updateType"));
        assertEquals("777777", Backend.last("updatepass").get("newpass"));
        assertEquals("密码修改成功", Device.toast());
        // The sign-in after the reset sends the new password as newpass.
        assertEquals("777777", Backend.last("login").get("newpass"));
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aResetPasswordIsPostedInTheBodyNotInTheAddress() {
        fill("forget_pwd_txt", "777777");
        device.click("submit_btn");
        Backend.Request update = Backend.last("updatepass");
        // Backend merges query and form values into one map, so the parameters below are found
        // wherever they were sent; the method is what this test pins down.
        assertEquals("POST", update.method);
        assertEquals("777777", update.get("newpass"));
        assertEquals("123456", update.get("mobilecode"));
        assertEquals("13900000000", update.get("mobile"));
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aRegisteredAccountIsSavedEncryptedAndLogsInBySelfAtTheNextStart() {
        fill("mintent_showbb", "654321");
        device.click("register_now_btn");
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        // The stored userpwd must differ from the typed password, yet the login after the restart
        // sends 654321, so the app recovers it from what it stored.
        assertNotEquals("654321", saved.getString("userpwd", ""));
        assertEquals("13900000000", Utils.getUsername(device.current()));
        // Requests are counted before the restart, so the login found afterwards is proved to be a
        // new one sent by the restarted app and not the one from registering.
        int before = Backend.requests().size();
        device.restart();
        // device.screen() is the failure message, naming what is on screen if MainActivity is not.
        assertTrue(device.screen(), device.current() instanceof MainActivity);
        Backend.Request login = Backend.last("login");
        assertTrue(Backend.requests().indexOf(login) >= before);
        assertEquals("13900000000", login.get("mobile"));
        assertEquals("654321", login.get("newpass"));
    }
}
