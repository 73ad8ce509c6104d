/*
 * Covers 工地签到: the site list, one site's sign-ins and a new sign-in. The test does not wait for
 * the map SDK to locate. It builds an AMapLocation itself and hands it to the sign-in activity,
 * which acts as the location listener. After settling, the address is on screen, and submitting
 * sends the site id together with that latitude and address.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 工地签到: a site's sign-ins, and signing in there at the position the host's location service hands in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSignTest {
    private final Device device = new Device();

    @Test
    public void signingInAtASiteSendsTheHostsPosition() {
        device.signIn();
        device.click("工地签到");
        // The sign-in site list loads with tabIndex "0"; opening a site lists its sign-ins by
        // projectid.
        assertEquals("0", Backend.last("singinprojectlist").get("tabIndex"));
        device.click("阳光花园3栋501");
        assertTrue(device.current() instanceof SignListActivity);
        assertEquals("1001", Backend.last("list").get("projectid"));
        device.find("进场");

        device.click("attendance_add_btn");
        assertTrue(device.current() instanceof SignAMapProjecCustActivity);
        // Error code 0 is AMap's success code. With any other code the activity would not take the
        // position as a valid one.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.1291);
        fix.setLongitude(113.2644);
        fix.setAddress("天河区阳光路1号");
        fix.setErrorCode(0);
        ((AMapLocationListener) device.current()).onLocationChanged(fix);
        // The callback's result is shown only after pending work on the main looper has run.
        device.settle();
        device.find("天河区阳光路1号");

        device.click("update_tijiao");
        // Keeps the last request to mysigninadd.ashx, the one made by this submit.
        Backend.Request sent = null;
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("mysigninadd.ashx")) sent = r;
        assertEquals("1001", sent.get("projectId"));
        assertEquals("23.1291", sent.get("latitude"));
        assertEquals("天河区阳光路1号", sent.get("address"));
        device.find("签到成功");
    }
}
