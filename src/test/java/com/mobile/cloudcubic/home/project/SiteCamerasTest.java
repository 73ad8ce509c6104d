/*
 * Opens a site's 监控 tab and checks two requests. The site's cameras are listed through
 * projectmonitor by site id. A token is also requested from the camera cloud's /v1/auth/token
 * endpoint with the app's client_id. No toast must appear, so neither request ended in an error
 * message.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 监控 tab: its cameras, with the camera cloud's token (api.reiniot.com) fetched as the tab opens. */
@RunWith(RobolectricTestRunner.class)
public class SiteCamerasTest {
    private final Device device = new Device();

    @Test
    public void theCameraTabListsTheSitesCamerasAndGetsTheCloudsToken() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("监控");
        device.find("客厅摄像头");
        assertEquals("1001", Backend.last("projectmonitor").get("projectid"));
        // Keeps the last token request seen; it stays null if the tab never asked for one.
        Backend.Request token = null;
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/v1/auth/token")) token = r;
        assertEquals("YOUR_CLIENT_ID", token.get("client_id"));
        assertNull(Device.toast());
    }
}
