package com.mobile.cloudcubic.operatinginstructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The operating instructions: the home banner opens the help's index, a screen's help opens its own page. */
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
        device.start(new Intent(device.current(), OperatingInstructionsActivity.class).putExtra("base", "project").putExtra("value", "WCQD"));
        assertEquals(Utils.getHost() + "/help/project/WCQD.html", shown());
    }
}
