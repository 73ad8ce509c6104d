/*
 * Tests a site's 延期 tab. One test opens a delay's declaration and deletes it, and the other fills
 * the request form step by step. `toDelays` waits for the 业主原因 text, so the list has loaded before
 * any test clicks. Each request is read back with `Backend.last` by action.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ExtensionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 延期 tab: a delay's details and deletion; a delay requested with its cause and reasons. */
@RunWith(RobolectricTestRunner.class)
public class DelayTest {
    private final Device device = new Device();

    private void toDelays() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("延期");
        // Finding this text confirms the delay list has loaded.
        device.find("业主原因");
    }

    @Test
    public void aDelayShowsItsDetailsAndIsDeleted() {
        toDelays();
        device.click("材料延期到货");
        assertTrue(device.current() instanceof DelayDeclarationActivity);
        // The declaration loads delay 61, and deleting it sends the same id.
        assertEquals("61", Backend.last("delaydetail").get("delayId"));
        device.find("瓷砖厂家延期发货");
        device.find("泥工阶段");
        device.click("delete_extension_tx");
        assertEquals("61", Backend.last("deletedelay").get("id"));
        device.find("延期已删除");
    }

    @Test
    public void aDelayIsRequestedOnceItsCauseAndReasonArePicked() {
        toDelays();
        device.click("bottom_linear");
        assertTrue(device.current() instanceof ExtensionRequestActivity);
        device.find("泥工阶段");
        device.click("提交");
        // The cause type is checked first. The dialog must be closed, and no adddelay request has
        // gone out yet.
        device.find("原因类型不能为空！");
        device.click("确定");
        assertNull(Backend.last("adddelay"));

        device.click("extension_cause_type_linear");
        device.click("业主原因");
        // Confirms the chosen cause, which is sent as resonType "2".
        device.click("determine_btn");
        device.click("extension_Reason_for_delay_linear");
        device.click("content_project_node_item", "瓷砖厂家延期发货");
        // The two picked reasons are joined with a comma in the order picked, giving "5,7".
        device.click("content_project_node_item", "连续降雨无法施工");
        // Closes the reason picker with the reasons kept.
        device.click("query_area_material_view_bt");
        device.type("extension_number_complement_percent", "3");
        device.click("提交");
        Backend.Request sent = Backend.last("adddelay");
        assertEquals("2", sent.get("resonType"));
        assertEquals("5,7", sent.get("reasonId"));
        assertEquals("3", sent.get("days"));
        device.find("延期申请已提交");
    }
}
