/*
 * Checks the login screen's server-address setting: an address typed there becomes the base of the
 * requests that follow, and an empty address is refused.
 */
package com.mobile.cloudcubic.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Pointing the app at another backend from the login screen (ConfigurationDomain). */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationDomainTest {
    private final Device device = new Device();

    @Test
    public void theDomainTypedIsTheOneTheNextRequestsGoTo() {
        // The address the app uses now, read from the cloudiomain preferences, so the new address
        // can be the same server with an /other prefix.
        String backend = RuntimeEnvironment.getApplication().getSharedPreferences("cloudiomain", 0).getString("diomain", "");
        device.toLogin();
        device.click("domain");
        device.type("domain_edit", backend.replace("http://", "") + "/other");
        device.click("submit_btn");
        assertTrue(device.current() instanceof DecorateLoginActivity);
        device.click("reg_ister_btn");
        device.type("quick_phone_edit", Device.MOBILE);
        device.click("quickget_code_tx");
        // Both the SMS-code request and the password login must carry the /other prefix, so the
        // registration and sign-in forms both use the typed address.
        assertEquals("/other/mobileHandle/users/UsersInfo.ashx", Backend.last("sendsms").path);
        device.click("sing_inleft_btn");   // back to the password mode
        device.type("sign_phone_edit", Device.MOBILE);
        device.type("sign_pwd_edit", Device.PASSWORD);
        device.click("sign_in_btn");
        assertEquals("/other/mobileHandle/users/UsersInfo.ashx", Backend.last("login").path);
    }

    @Test
    public void anEmptyDomainIsRefusedWhileItIsOn() {
        device.toLogin();
        device.click("domain");
        device.type("domain_edit", "");
        device.click("submit_btn");
        // The refusal shows a toast and leaves ConfigurationDomain open instead of going back to
        // the login screen.
        assertEquals("请填写服务器地址", Device.toast());
        assertTrue(device.current() instanceof ConfigurationDomain);
    }
}
