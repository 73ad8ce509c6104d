/*
 * Drives the inspection rewards-and-penalties screens on a signed-in simulated device and checks
 * what they show and the parameters of the requests they send. Each test signs in and then
 * navigates by visible text or view id. Backend.answer swaps in a reply before the screen asks for
 * it, which is how the refused submit is reached. Backend.last(action) supplies the request whose
 * parameters the assertions read. The tests cover filtering the list by type, opening and
 * submitting one record, the edit path, a refused submit, and adding a reward from a site's
 * inspection tab.
 */
package com.mobile.cloudcubic.home.project.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.EditLetterOfIntentActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 巡检奖罚: rewards and penalties, one's details, and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class RewardAndPunishmentTest {
    private final Device device = new Device();

    @Test
    public void aPenaltyIsOpenedAndSubmitted() {
        device.signIn();
        device.click("巡检奖罚");
        device.find("责任方：王工长");
        // The list's first load must go out with status -1, before any filter is picked.
        assertEquals("-1", Backend.last("detaillistv1").get("status"));
        device.click("类型");
        // The type picker's list must open below the tab bar, not over it.
        assertTrue(Device.under(device.find("list_rela"), device.find("tabBtn_view")));
        device.row("type_list", 2);
        // Row 2 of the type list reloads the list with type 1, so the row position and the sent
        // type differ.
        assertEquals("1", Backend.last("detaillistv1").get("type"));

        device.click("现场未戴安全帽");
        assertTrue(device.current() instanceof RewardDetailsActivity);
        device.find("现场未戴安全帽");
        device.find("罚款金额");

        device.click("topayfor_submit_tx");
        // Submitting sends the id of the record opened from the list, 201.
        assertEquals("201", Backend.last("submitv1").get("id"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void aSavedPenaltyIsEditedWithoutARightToReject() {
        device.signIn();
        device.click("巡检奖罚");
        device.click("现场未戴安全帽");
        device.click("编辑");
        assertTrue(device.current() instanceof EditLetterOfIntentActivity);
    }

    @Test
    public void aRefusedSubmitShowsTheServersMessage() {
        // The reply is replaced before sign-in, so the submit gets a status-500 answer and the
        // screen must show that answer's msg text.
        Backend.answer("/mobileHandle/designphase/letterInfoHandle.ashx?action=submitv1", "{\"status\":500,\"msg\":\"已提交，请勿重复提交\"}");
        device.signIn();
        device.click("巡检奖罚");
        device.click("现场未戴安全帽");
        device.click("topayfor_submit_tx");
        device.find("已提交，请勿重复提交");
    }

    @Test
    public void aRewardIsEnteredFromASitesInspectionTab() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("巡检");
        device.find("最近一次奖励 500.00");
        device.click("projectadd1");
        assertTrue(device.current() instanceof AddDiscipLineRecordActivity);
        device.type("adddiscipmoney_edit", "300");
        device.type("adddepobeizhu_ed", "文明施工奖励");
        device.click("discipsubmit_btn");
        // A reward entered from a site goes out with type 2, the opened site's pId 1001 and the
        // typed amount and remarks.
        Backend.Request sent = Backend.last("add");
        assertEquals("2", sent.get("type"));
        assertEquals("1001", sent.get("pId"));
        assertEquals("300", sent.get("amount"));
        assertEquals("文明施工奖励", sent.get("remarks"));
        device.find("添加成功");
    }
}
