/*
 * Walks four home-menu lists and the screen each row opens, checking both what is drawn and the
 * request parameters behind it. Where a screen's request can't be picked out by action name, the
 * test loops over Backend.requests() and keeps the last one whose path matches.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The customer lists of the home menu (我的客源, 客户报备, 我要跟单, 我的佣金) and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListsTest {
    private final Device device = new Device();

    @Test
    public void myCustomerSourcesOpenACustomersFile() {
        device.signIn();
        device.click("我的客源");
        device.find("保利花园3栋0601");
        // The list's first load must ask for tabIndex 0.
        assertEquals("0", Backend.last("bussionessclientlist").get("tabIndex"));
        device.row("listView", 0);
        assertTrue(device.current() instanceof CustomerDetailsActivity);
        device.find("三室两厅");
        device.find("跟进中");
    }

    @Test
    public void aReportedCustomerIsReportedAgainWithItsDate() {
        device.signIn();
        device.click("客户报备");
        device.find("碧桂园3栋1201");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof CustomerGenearActivity);
        device.find("周材料");
        device.click("cust_baobei");
        device.type("jilu_edit", "周六带客户到店");
        device.click("update_tijiao");
        // Submitting without a date must toast and send nothing. Typing the date into startDate_bt
        // then lets the same submit through.
        assertEquals("请选择日期", Device.toast());
        assertNull(Backend.last("add"));
        device.type("startDate_bt", "2026-12-20 10:00");
        device.click("update_tijiao");
        Backend.Request add = Backend.last("add");
        assertEquals("201", add.get("projectid"));
        assertEquals("周六带客户到店", add.get("remarks"));
        assertEquals("2026-12-20 10:00", add.get("treasureDate"));
        // The report also sends pushmessage with id 601, which differs from the projectid 201 on
        // the add.
        assertEquals("601", Backend.last("pushmessage").get("id"));
        device.find("报备成功");
    }

    @Test
    public void customersOpenToFollowOpenTheirFileAndAreTakenFromTheirSwipeMenu() {
        device.signIn();
        device.click("我要跟单");
        device.find("碧桂园3栋1201");
        device.find("待跟单");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof CustomerDefineDetailsActivity);
        device.find("张三");
        // back returns to the list so that row 0's swipe menu can be opened.
        device.back();
        device.swipe("gencenter_list", 0);
        device.click("跟单");
        assertTrue(device.current() instanceof DocumentaryLogActivity);
        device.find("客户来店看了样板间");
        Backend.Request log = null;
        // The loop matches on path, keeping the last log request recorded.
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("/mybuildingprojectmarkslist.ashx")) log = r;
        assertEquals("201", log.get("id"));
    }

    @Test
    public void myCommissionsOpenTheirDetails() {
        device.signIn();
        device.click("我的佣金");
        device.find("保利花园3栋0601");
        // The list shows the amount as 3500.0, while the details screen shows 3500.
        device.find("3500.0");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof CustomerDetailsActivity);
        device.find("代理佣金：");
        device.find("3500");
        Backend.Request detail = null;
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("/commissiondetail.ashx")) detail = r;
        assertEquals("501", detail.get("id"));
    }
}
