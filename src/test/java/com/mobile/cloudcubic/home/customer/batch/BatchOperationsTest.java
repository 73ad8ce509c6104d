/*
 * Runs the batch list's more_tx operations on all listed customers. @Before signs in, opens the
 * batch list, selects all and opens more_tx, so each test starts at the operations menu. Each
 * operation tested first toasts when submitted with nothing chosen. The designer assignment and
 * the delete must send all four selected ids.
 */
package com.mobile.cloudcubic.home.customer.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The batch list's other operations on the selected customers: assigning a person, moving to an estate, deleting. */
@RunWith(RobolectricTestRunner.class)
public class BatchOperationsTest {
    private final Device device = new Device();

    @Before
    public void selectAll() {
        device.signIn();
        device.click("所有客户");
        device.click("我的客户");
        device.click("all_operation_btn");
        device.click("all_select_tx");
        device.click("more_tx");
    }

    @Test
    public void aDesignerIsAssignedOnlyOncePicked() {
        device.click("分配设计师");
        assertTrue(device.current() instanceof DistributionActivity);
        device.click("distrbution_tx");
        // Submitting before any person is picked must toast, and no batchchangedesigner may be
        // recorded.
        device.click("submit_titx");
        assertEquals("请选择人员", Device.toast());
        assertNull(Backend.last("batchchangedesigner"));
        device.click("select_user_tx");
        device.click("李设计");
        device.click("submit_titx");
        Backend.Request sent = Backend.last("batchchangedesigner");
        // Picking 李设计 must send userid 15.
        assertEquals("15", sent.get("userid"));
        // ids lists the four selected customers in list order, joined by commas with no spaces.
        assertEquals("201,202,901,902", sent.get("ids"));
        device.find("分配成功");
    }

    @Test
    public void theCustomersAreMovedToAnEstateThenDeleted() {
        device.click("转移楼盘");
        device.click("submit_titx");
        assertEquals("请选择楼盘", Device.toast());
        device.click("select_tx");
        device.click("广东省深圳市南山区阳光花园");
        device.click("submit_titx");
        // Picking 阳光花园 must send id 21.
        assertEquals("21", Backend.last("batchchangeqzgroup").get("id"));
        // After 确定, select-all and more_tx are tapped again before 删除.
        device.click("确定");
        device.click("all_select_tx");
        device.click("more_tx");
        device.click("删除");
        assertEquals("201,202,901,902", Backend.last("batchdel").get("ids"));
        assertEquals("删除成功", Device.toast());
    }
}
