/*
 * Opens the register screen the way a logged-out user reaches it and taps the agreement link. It
 * then checks that RegistrationAgreementActivity shows the title and loads the backend's agreement
 * text into its WebView.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.WaitForActivity;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.mine.RegistrationAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The register screen's 《用户注册协议》 opens the agreement the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAgreementTest {
    private final Device device = new Device();

    @Test
    public void theAgreementIsShownFromTheRegisterScreen() {
        device.start(new Intent(RuntimeEnvironment.getApplication(), WaitForActivity.class));
        device.click("skip_btn");
        device.start(new Intent(device.current(), DecorateHomeViewActivity.class));
        device.click("register_btn");
        device.click("tv_agreement");
        assertTrue(device.current() instanceof RegistrationAgreementActivity);
        device.find("用户注册协议");
        // The text is read from the shadow WebView's last loadDataWithBaseURL call. Passing it as
        // the assertion message shows what was loaded when the check fails.
        String shown = shadowOf((WebView) device.find("webView_web")).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("注册用户须提供真实的手机号码"));
    }
}
