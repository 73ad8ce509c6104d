/*
 * Runs the decoration build's register and find-password flows. Each starts at WaitForActivity,
 * skips it, opens DecorateHomeViewActivity and passes the phone and SMS-code steps through
 * codeTyped. The register path sets a password, picks the company identity and fills the area and
 * company name. It ends on MainActivity after a reg POST and a login with that password. The
 * find-password path refuses a short password, then sends updatepass by POST and logs in with the
 * new one.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.WaitForActivity;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The decoration builds' step-by-step register and find-password screens, opened over the logged-out main screen. */
@RunWith(RobolectricTestRunner.class)
public class DecorateRegisterTest {
    private final Device device = new Device();

    /**
     * The entry id chooses which flow the shared phone and code steps lead into; sendsms must be
     * recorded before the code is typed.
     */
    private void codeTyped(String entry) {
        device.start(new Intent(RuntimeEnvironment.getApplication(), WaitForActivity.class));
        device.click("skip_btn");
        device.start(new Intent(device.current(), DecorateHomeViewActivity.class));
        device.click(entry);
        device.type("et_phone", "13900000000");
        device.click("tv_next");
        assertEquals("13900000000", Backend.last("sendsms").get("mobile"));
        device.type("et_code", "123456");
        device.click("tv_next");
    }

    @Test
    public void aCompanyRegistersWithItsAreaAndName() {
        codeTyped("register_btn");
        device.type("et_password", "654321");
        device.click("tv_next");
        device.click("tv_identity_company");
        device.click("tv_next");
        // Tapping next with no area yet shows a toast and stays on SelectUseAreaActivity, so the
        // fields are filled after that.
        assertEquals("请填写所在地区", Device.toast());
        assertTrue(device.current() instanceof SelectUseAreaActivity);
        device.type("et_province", "广东省");
        device.type("et_city", "深圳市");
        device.click("tv_next");
        device.type("et_company_name", "云立方装饰");
        device.click("tv_next");
        Backend.Request reg = Backend.last("reg");
        // identity 1 is what picking tv_identity_company sends.
        assertEquals("1", reg.get("identity"));
        assertEquals("深圳市", reg.get("city"));
        assertEquals("云立方装饰", reg.get("companyName"));
        assertEquals("POST", reg.method);
        assertEquals("654321", Backend.last("login").get("newpass"));
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aForgottenPasswordIsSetAnewWithTheCode() {
        codeTyped("forget_btn");
        device.type("et_password", "777");
        device.click("tv_next");
        // A three-character password breaks the 6 to 16 rule, and nothing advances until a valid
        // one is typed.
        assertEquals("密码为6到16位", Device.toast());
        device.type("et_password", "777777");
        device.click("tv_next");
        assertEquals("find", Backend.last("updatepass").get("updateType"));
        assertEquals("POST", Backend.last("updatepass").method);
        assertEquals("777777", Backend.last("login").get("newpass"));
        assertTrue(device.current() instanceof MainActivity);
    }
}
