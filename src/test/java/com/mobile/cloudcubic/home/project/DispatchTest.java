/*
 * Drives 派工管理 from the project list to a submitted dispatch. The list loads with tabIndex "2".
 * Opening a project shows LeafletActivity with the project's dates. Submitting without a foreman
 * or manager stops at an alert and sends nothing. After both people and a remark are picked, the
 * submit request carries their ids, the remark under "contract" and the start date.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 派工管理: the projects to dispatch, a dispatch's details, picking its people and dispatching. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private final Device device = new Device();

    @Test
    public void aForemanAndManagerAreDispatched() {
        device.signIn();
        device.click("派工管理");
        assertEquals("2", Backend.last("newpiesingleinfo").get("tabIndex"));
        device.click("阳光花园3栋501");
        assertTrue(device.current() instanceof LeafletActivity);
        device.find("2027-03-15");

        // The refusal appears as a dialog rather than a toast, so the test closes it with 确定
        // before filling the form.
        device.click("cust_genz");
        device.find("其他或项目经理必须选择一个！");
        assertNull(Backend.last("submit"));
        device.click("确定");

        // Each picker stores the chosen person's id, and these ids come back as exId and gcId in
        // the submit request.
        device.click("leafjl_text");
        device.click("王工长");
        device.click("gongcjl_text");
        device.click("陈经理");
        device.type("identbeizhu_ed", "尽快进场");
        device.click("cust_genz");
        Backend.Request sent = Backend.last("submit");
        assertEquals("15", sent.get("exId"));
        assertEquals("25", sent.get("gcId"));
        assertEquals("尽快进场", sent.get("contract"));
        assertEquals("2026-12-15", sent.get("beginDatTime"));
        device.find("派工成功");
    }
}
