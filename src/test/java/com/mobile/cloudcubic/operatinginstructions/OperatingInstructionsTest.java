package com.mobile.cloudcubic.operatinginstructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The operating instructions: the home banner opens the help's index, a screen's help (the site sign-in list's) opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class OperatingInstructionsTest {
    private final Device device = new Device();

    private String shown() {
        return shadowOf((WebView) device.find("webView_web")).getLastLoadedUrl();
    }

    @Test
    public void theHomeBannerOpensTheHelpIndex() {
        device.signIn();
        device.row("viewpagerv", 0);
        assertTrue(device.current() instanceof OperatingInstructionsActivity);
        device.find("操作说明");
        assertEquals(Utils.getHost() + "/help/index.html", shown());
    }

    @Test
    public void aScreensHelpOpensItsModulesPage() {
        device.signIn();
        device.click("工地签到");
        device.click("阳光花园3栋501");
        device.click("签到列表");   // the sign-in list's title, with its help
        assertTrue(device.current() instanceof OperatingInstructionsActivity);
        assertEquals(Utils.getHost() + "/help/project/WCQD.html", shown());
    }
}
