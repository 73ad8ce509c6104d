package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The version check that the main screen sends after a start (m.app.example): an update is offered only for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final Device device = new Device();

    private int versionChecks() {
        int n = 0;
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/mobileHandle/users/version.ashx")) n++;
        return n;
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        device.signIn();
        device.restart();
        // Exactly one version check across the sign-in and the restart together.
        assertEquals(1, versionChecks());
        assertNull(device.dialog());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // Answers the check with version 2 and name 1.1.0, which the app must take as newer.
        Backend.answer("/mobileHandle/users/version.ashx",
                "{\"status\":200,\"msg\":\"成功\",\"androidversion\":\"2\",\"androidversionname\":\"1.1.0\"}");
        device.signIn();
        device.restart();
        device.find("发现新版本，是否立即下载更新？");
        device.click("以后再说");
        assertNull(device.dialog());
    }
}
