/*
 * Drives the service-request (服务申购) screens for labour orders and checks what Backend records. One
 * test opens an existing FW order, views and edits a labour line, removes one, adds labour through
 * a checkbox list and submits the order. Another replaces the order's reply so that a flow is
 * asked for and shows that submission is blocked. The last creates a new service request from a
 * chosen labour item. Each rejected input is confirmed by assertNull on the action it would have
 * sent.
 */
package com.mobile.cloudcubic.home.material.servicepurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.AddOrEditMachineActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.AddSubcribeActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeDetailActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 服务申购: a service request's labour edited, removed, added and submitted; a new one made from chosen labour. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {
    private final Device device = new Device();

    /**
     * Common path: sign in, open 材料申购 and the first project row, whose list includes FW-4101.
     */
    private void openRequests() {
        device.signIn();
        device.click("材料申购");
        device.row("gencenter_list", 0);
    }

    @Test
    public void aServiceRequestsLabourIsEditedRemovedAddedAndSubmitted() {
        openRequests();
        device.click("FW-4101");
        assertTrue(device.current() instanceof SubcribeListActivity);
        // The order screen shows the assigned worker line, and line_info opens that order's detail
        // with its remark.
        device.find("工人：陈师傅");
        device.click("line_info");
        assertTrue(device.current() instanceof SubcribeDetailActivity);
        device.find("水电进场前安排");
        device.back();

        device.row("lv_machine", 0);
        assertTrue(device.current() instanceof AddOrEditMachineActivity);
        // Opening row 0 loads the labour line's detail by its id, 7101.
        assertEquals("7101", Backend.last("stockerorderdetial").get("Id"));
        device.click("tv_edit");   // the line opens read-only; 编辑 turns its count and remark into fields
        device.type("et_machine_count", "0");
        // The same tv_edit button now saves. A zero count is refused before labouredit is sent.
        device.click("tv_edit");
        assertEquals("材料数量不能为0", Device.toast());
        assertNull(Backend.last("labouredit"));
        device.type("et_machine_count", "4");
        device.click("tv_edit");
        // Unlike the material screens, this count goes out as typed, 4 rather than 4.0.
        assertEquals("4", Backend.last("labouredit").get("num"));
        assertTrue(device.current() instanceof SubcribeListActivity);

        device.swipe("lv_machine", 1);
        device.click("删除");
        device.click("确定");
        // Row 1 is the second labour line, whose id 7102 is sent to orderlabourdelete.
        assertEquals("7102", Backend.last("orderlabourdelete").get("id"));

        device.click("tv_add_labour");
        assertTrue(device.current() instanceof AddSubcribeActivity);
        device.click("all_operation_btn");
        // Confirming with nothing ticked shows a dialog instead of sending a request. 确定 closes
        // that dialog.
        device.find("请先添加劳务");
        device.click("确定");
        ((CheckBox) device.find("cb_select_machine")).performClick();
        device.click("all_operation_btn");
        // Ticking the first checkbox sends that labour's id, 703, as labourIdStr.
        assertEquals("703", Backend.last("addorderlabour").get("labourIdStr"));
        assertTrue(device.current() instanceof SubcribeListActivity);

        device.click("btn_submit");
        // Submitting sends the order's own id, 4101.
        assertEquals("4101", Backend.last("orderlaboursubmit").get("orderId"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void aServiceRequestAskingForAFlowIsNotSubmittedWithoutOne() {
        openRequests();
        // The reply sets isChonse to 1 and flowId to 0, and the test expects this to block
        // submission.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=labourorder", "{\"status\":200,\"data\":{\"status\":0,\"isChonse\":1,"
                + "\"flowId\":0,\"flowStr\":\"\",\"name\":\"FW-4101\",\"amount\":\"900.00\",\"num\":\"1\",\"stockerRow\":[{\"id\":701,"
                + "\"labourDetailId\":7101,\"name\":\"水电安装\",\"qty\":\"3\",\"basePrice\":\"300.00\"}]}}");
        device.click("FW-4101");
        device.click("btn_submit");
        assertEquals("请选择流程", Device.toast());
        // The flow check stops the submit before any orderlaboursubmit request is sent.
        assertNull(Backend.last("orderlaboursubmit"));
    }

    @Test
    public void aNewServiceRequestIsMadeFromChosenLabour() {
        openRequests();
        device.click("all_operation_btn");
        device.click("服务申购");
        assertTrue(device.current() instanceof NewServicePurchaseActivity);
        // The new request opens empty. Its empty-state button leads to the labour list, where row
        // 1 is labour 704.
        device.click("nocontent_btn");
        device.row("lv_machine", 1);
        assertEquals("704", Backend.last("stockertype").get("Id"));
        device.type("et_machine_count", "2");
        device.click("tv_edit");
        assertTrue(device.current() instanceof NewServicePurchaseActivity);
        device.click("update_tijiao");
        Backend.Request sent = Backend.last("newaddlabour");
        assertEquals("FW-4102", sent.get("orderNo"));
        // labjson is compared as an exact string. The typed 2 becomes "2.0" here, while labouredit
        // above sent 4 unchanged.
        assertEquals("[{\"labId\":\"704\",\"labNum\":\"2.0\",\"labexId\":\"0\",\"labRemark\":\"\"}]", sent.get("labjson"));
        device.click("确定");
        // After 确定 the new order opens in its labour list screen.
        assertTrue(device.current() instanceof SubcribeListActivity);
    }
}
