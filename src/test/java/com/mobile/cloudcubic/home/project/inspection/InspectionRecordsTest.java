/*
 * Checks a site's 巡检 tab and the separate 巡检奖罚 list. The tab tests open, edit and delete a bonus
 * record, commit a remark with the keyboard's done key, add a bonus that pushes a message to a
 * picked person, and add one that needs an approval flow; the list test deletes a penalty.
 * toInspection signs in, opens the site and selects 巡检. Results are read from the last request per
 * action and from toasts or text on screen.
 */
package com.mobile.cloudcubic.home.project.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.inspection.news.RewardAndPunishmentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 巡检 tab: its bonus records, one edited and deleted, a bonus that notifies the people picked; a penalty deleted from 巡检奖罚. */
@RunWith(RobolectricTestRunner.class)
public class InspectionRecordsTest {
    private final Device device = new Device();

    private void toInspection() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("巡检");
    }

    @Test
    public void aBonusRecordIsEditedAndDeleted() {
        toInspection();
        device.click("inspection_prize_rela");
        assertTrue(device.current() instanceof InspectionRecordsActivity);
        // The bonus list is requested with type 2.
        assertEquals("2", Backend.last("list").get("type"));
        device.click("提前完成水电");
        assertTrue(device.current() instanceof DisCipDetailsActivity);
        assertEquals("202", Backend.last("detail").get("id"));

        device.click("edit_btn");
        device.type("disciprice_edit", "350");
        device.click("submit_btn");
        assertEquals("350", Backend.last("edit").get("amount"));
        // Closes the result dialog, after which the detail shows the amount with a sign and two
        // decimals: 350 becomes +350.00.
        device.click("确定");
        device.find("+350.00");

        device.click("delete_btn");
        device.click("确定");
        assertEquals("202", Backend.last("delete").get("id"));
        device.find("删除成功");
    }

    @Test
    public void theKeyboardsDoneKeyOnABonusRemarkKeepsTheEdit() {
        toInspection();
        device.click("inspection_prize_rela");
        device.click("提前完成水电");
        device.click("edit_btn");
        device.type("contentrem_edit", "提前三天完成");
        // The done key must leave the typed remark in place, so the submit still sends it.
        device.enter("contentrem_edit");
        device.click("submit_btn");
        assertEquals("提前三天完成", Backend.last("edit").get("remarks"));
    }

    @Test
    public void aBonusNotifiesThePeoplePicked() {
        toInspection();
        device.click("projectadd1");
        device.click("discip_personnel_linear");
        // The people list is requested by the site's project id 1001.
        assertEquals("1001", Backend.last("getUser").get("projectId"));
        device.click("李监理");
        device.click("确定");
        device.type("adddiscipmoney_edit", "300");
        device.click("discipsubmit_btn");
        Backend.Request sent = Backend.last("pushmessage");
        // The push names the picked person by mobile number and the new record by id 203.
        assertEquals("13900000012", sent.get("mobileStr"));
        assertEquals("203", sent.get("id"));
    }

    @Test
    public void aBonusGoesThroughTheApprovalFlowPickedOnItsRow() {
        // With this reply in place, the first submit is refused until a flow is picked from the
        // row that appears.
        Backend.answer("/newmobilehandle/projectChange.ashx?action=checkischonse", "{\"status\":200,\"data\":{\"workFlowCount\":2,\"isEnable\":1,\"workFlowId\":0,\"workFlowName\":\"\"}}");
        toInspection();
        device.click("projectadd1");
        device.type("adddiscipmoney_edit", "300");
        device.click("discipsubmit_btn");
        assertEquals("请选择一项审批流程", Device.toast());
        device.find("审批流程");
        device.click("请选择审批流程");
        device.click("项目经理审批流程");
        device.find("项目经理审批流程");
        device.click("discipsubmit_btn");
        // The picked flow is sent by id 51 along with the amount.
        assertEquals("51", Backend.last("add").get("flowid"));
        assertEquals("300", Backend.last("add").get("amount"));
    }

    @Test
    public void aPenaltyIsDeleted() {
        device.signIn();
        device.click("巡检奖罚");
        device.click("现场未戴安全帽");
        device.click("topayfor_delete_linear");
        device.click("确定");
        assertEquals("201", Backend.last("deletev1").get("id"));
        // After the delete, the screen returns to the penalty list.
        assertTrue(device.current() instanceof RewardAndPunishmentListActivity);
        assertEquals("删除成功", Device.toast());
    }
}
