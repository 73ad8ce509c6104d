package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A customer's own actions beyond the lists: following up, reporting, distributing, giving up, contracts. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActionsTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    @Test
    public void aFollowUpIsLoggedWithItsFrequencyAndImportanceAndTheClerkIsTold() {
        device.click("我的客源");
        device.row("listView", 0);
        device.click("cust_genz");
        assertTrue(device.current() instanceof DocumentaryLogActivity);
        device.find("请带上户型图");
        device.click("all_operation_btn");
        device.click("submit_btn");
        device.find("内容不能为空");
        device.click("确定");
        device.click("id_discuss_time");
        device.click("每周一次");
        device.click("id_importance_discuss");
        device.click("重要");
        device.type("adddisciprice_edit", "2026-12-20");
        device.type("adddepobeizhu_ed", "约周六量房");
        device.click("fb_personnel_check");
        device.click("submit_btn");
        Backend.Request log = null;
        for (Backend.Request r : Backend.requests()) if ("POST".equals(r.method) && r.action == null && r.path.endsWith("mymerchandisdetail.ashx")) log = r;
        assertEquals("201", log.get("projectid"));
        assertEquals("2", log.get("tallCount"));
        assertEquals("1", log.get("level"));
        assertEquals("约周六量房", log.get("remarks"));
        assertEquals(",1,", Backend.last("push").get("push"));
        device.find("跟进成功");
    }
}
