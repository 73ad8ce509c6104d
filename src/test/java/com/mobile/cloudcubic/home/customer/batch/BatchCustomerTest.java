/*
 * Drives the batch list reached through all_operation_btn under 我的客户, and under 报备客户. The first
 * test selects all and chooses 转移公司. It checks that submitting before a company is picked is
 * refused, and that afterwards batchchangebranch is sent. The second cancels a visit from a row's
 * swipe menu, and the list must still show the other report.
 */
package com.mobile.cloudcubic.home.customer.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 我的客户's batch screen: the company's operations, the selected customers moved to another company. */
@RunWith(RobolectricTestRunner.class)
public class BatchCustomerTest {
    private final Device device = new Device();

    @Test
    public void selectedCustomersAreMovedToTheChosenCompany() {
        device.signIn();
        device.click("所有客户");
        device.click("我的客户");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AllBatchCustomerListActivity);
        device.find("分配业务员");
        device.click("all_select_tx");
        device.click("more_tx");
        device.click("转移公司");
        assertTrue(device.current() instanceof SwitchoverCompanyActivity);
        device.click("submit_titx");
        // With no company chosen, the app toasts and no batchchangebranch is recorded.
        assertEquals("请选择公司", Device.toast());
        assertNull(Backend.last("batchchangebranch"));

        device.click("select_tx");
        device.click("云立方广州分公司");
        device.click("submit_titx");
        Backend.Request sent = Backend.last("batchchangebranch");
        // After picking 云立方广州分公司, id must be 3. ids is the comma-joined selection, starting with
        // customer 201.
        assertEquals("3", sent.get("id"));
        assertTrue(sent.get("ids").startsWith("201,"));
        device.find("转移成功");
    }

    @Test
    public void aCancelledVisitKeepsEveryReportOnTheBatchList() {
        device.signIn();
        device.click("所有客户");
        device.click("报备客户");
        device.click("all_operation_btn");
        // Row 1's swipe menu cancels that row's visit, sending edittreasure with treasureId 902,
        // and 华润城3栋0505 must still be listed afterwards.
        device.swipe("gencenter_list", 1);
        device.click("到店操作");
        device.click("取消到店");
        assertEquals("902", Backend.last("edittreasure").get("treasureId"));
        device.find("华润城3栋0505");
    }
}
