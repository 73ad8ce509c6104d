/*
 * Drives the worker labour-cost (人工费申购) screens reached from the purchase-request list and checks
 * the orders sent to Backend. One test creates a cost: it first shows that a missing payee blocks
 * submission, then picks a worker and a trade, types a fee and checks the ids the order carries.
 * The others open an existing order from its number. They edit and submit it, replace the detail
 * reply so the order reloads awaiting audit, and then reverse the audit. The last test checks that
 * a detail without budget fields still opens.
 */
package com.mobile.cloudcubic.home.material.laborcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.material.laborcost.activity.EditWorkerCostActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.SelectWorkerActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 人工费申购: a worker's cost requested for a trade; one edited, submitted and its audit reversed. */
@RunWith(RobolectricTestRunner.class)
public class WorkerCostTest {
    private final Device device = new Device();

    /**
     * Shared opening path for every test here: sign in, go to 材料申购 and open the first project row,
     * whose order list holds the RG orders.
     */
    private void openRequests() {
        device.signIn();
        device.click("材料申购");
        device.row("gencenter_list", 0);
    }

    @Test
    public void aWorkersCostIsRequestedForAChosenWorkersTrade() {
        openRequests();
        device.click("all_operation_btn");
        device.click("人工费申购");
        assertTrue(device.current() instanceof WorkerCostCreateActivity);
        // The new order's number is shown before anything is entered, and the same value later
        // goes out as orderNo.
        device.find("单据编号：RG-4202");
        device.click("tv_submit");
        assertEquals("请选择支付对象", Device.toast());
        // The payee check stops the submit locally, so no addworkercostorder request is recorded.
        assertNull(Backend.last("addworkercostorder"));
        device.click("line_select_worker");
        assertTrue(device.current() instanceof SelectWorkerActivity);
        device.row("recyv", 0);
        // Picking row 0 fills in the worker's account number on the create screen, which shows the
        // worker's details came back from the picker.
        device.find("6217000000000071");
        device.click("line_select_worker_type");
        device.click("杂工");
        device.click("确定");
        device.type("et_cost", "1200");
        // 300.0 appears only after the cost is typed, so the screen derives a figure from the
        // entry before submitting.
        device.find("300.0");
        device.click("tv_submit");
        Backend.Request sent = Backend.last("addworkercostorder");
        // exid and stockdetail are never typed: 31 comes from the worker picked and 312 from the
        // trade chosen in the dialog.
        assertEquals("31", sent.get("exid"));
        assertEquals("312", sent.get("stockdetail"));
        assertEquals("1200", sent.get("fee"));
        assertEquals("RG-4202", sent.get("orderNo"));
    }

    @Test
    public void aWorkersCostIsEditedSubmittedAndItsAuditReversed() {
        openRequests();
        device.click("RG-4201");
        assertTrue(device.current() instanceof WorkerCostDetailActivity);
        device.find("付款单号：FK-3301");
        device.click("tv_edit");
        assertTrue(device.current() instanceof EditWorkerCostActivity);
        device.type("et_cost", "3000");
        device.click("tv_submit");
        Backend.Request sent = Backend.last("submitworkercostorder");
        // Only the fee was retyped. The id 4201 and stockdetail 311 are kept from the order being
        // edited.
        assertEquals("4201", sent.get("id"));
        assertEquals("3000", sent.get("fee"));
        assertEquals("311", sent.get("stockdetail"));
        device.click("确定");

        // Swapping the reply before reopening RG-4201 makes the detail reload with status 1 (待审核),
        // the state in which the test uses 反审核.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail", "{\"status\":200,\"data\":{\"status\":1,"
                + "\"statusStr\":\"待审核\",\"fee\":3600.0,\"exid\":31,\"orderNumber\":\"RG-4201\",\"exName\":\"刘师傅\","
                + "\"ysTotalRemain\":\"12000\",\"ysRemain\":\"3600\"}}");
        device.click("RG-4201");
        device.click("反审核");
        assertEquals("4201", Backend.last("unauditworkerfee").get("id"));
        device.find("反审核成功");
    }

    @Test
    public void aCostWithNoRemarkOrBudgetLeftOpensAndIsEdited() {
        openRequests();
        // This reply leaves out the remark and both budget-remaining fields, and the detail must
        // still render its 预算总余额 label and allow editing.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail", "{\"status\":200,\"data\":{\"status\":0,"
                + "\"statusStr\":\"未提交\",\"fee\":3600.0,\"exid\":31,\"orderNumber\":\"RG-4201\",\"exName\":\"刘师傅\"}}");
        device.click("RG-4201");
        device.find("预算总余额");
        device.click("tv_edit");
        assertTrue(device.current() instanceof EditWorkerCostActivity);
        // The edit screen shows the order number taken from the reply's orderNumber.
        device.find("单据编号：RG-4201");
    }
}
