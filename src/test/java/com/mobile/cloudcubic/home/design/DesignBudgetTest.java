/*
 * Tests the budget screens under 设计阶段. It covers creating, editing and deleting one budget, and
 * moving the project's budget book through submit, reject, audit and unaudit. Helpers come from
 * DesignProgressTest: sent takes a handler name and an action and is read like Backend.last, reply
 * gives a JSONObject that is edited before Backend.answer, and answer takes a path, action, field
 * and value. openBudgets signs in and opens the first design project's 预算 tab. Tests that change
 * replies before the first load sign in and navigate themselves.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.design.DesignProgressTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.EditBudgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A project's budgets (设计阶段 → a project → 预算): created, edited, deleted; the budget book submitted and reviewed. */
@RunWith(RobolectricTestRunner.class)
public class DesignBudgetTest {
    /**
     * Budget handler path, joined with ?action=… when a reply is replaced.
     */
    private static final String BUDGET = "/mobileHandle/designphase/proposedBookInfoHandle.ashx";
    private final Device device = new Device();

    private void openBudgets() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("预算");
    }

    @Test
    public void aBudgetIsCreatedEditedAndDeleted() {
        openBudgets();
        device.click("budget_create_tx");
        assertTrue(device.current() instanceof CreatedBudgetActivity);
        device.click("contractsave_btn");
        assertEquals("预算名称不能为空!", Device.toast());
        // The empty-name save must not reach the handler's add action.
        assertNull(DesignProgressTest.sent("proposedBookInfoHandle", "add"));
        device.type("budget_edit", "198000.00");
        device.type("input_budgetcontent", "含软装");
        device.click("contractsave_btn");
        Backend.Request sent = DesignProgressTest.sent("proposedBookInfoHandle", "add");
        assertEquals("1001", sent.get("projectid"));
        // The amount typed into budget_edit is sent as title.
        assertEquals("198000.00", sent.get("title"));
        assertEquals("含软装", sent.get("remark"));
        // 确定 closes the success dialog before the existing 初版预算 is opened.
        device.click("确定");

        device.click("初版预算");
        device.click("budget_edit_linear");
        assertTrue(device.current() instanceof EditBudgetActivity);
        // The edit screen is prefilled with the stored 186000.00.
        assertEquals("186000.00", ((TextView) device.find("budget_edit")).getText().toString());
        device.type("budget_edit", "188000.00");
        device.click("contractsave_btn");
        sent = DesignProgressTest.sent("proposedBookInfoHandle", "edit");
        assertEquals("1501", sent.get("id"));
        assertEquals("188000.00", sent.get("title"));
        // path must begin with the two images already stored for budget 1501; startsWith allows
        // more to follow.
        assertTrue(sent.get("path").startsWith("/upload/budget/1501-1.jpg,/upload/budget/1501-2.jpg"));
        device.click("确定");

        assertTrue(device.current() instanceof BudgetDetailsActivity);
        device.click("budget_delete_linear");
        device.click("确定");
        assertEquals("1501", DesignProgressTest.sent("proposedBookInfoHandle", "delete").get("id"));
        device.find("删除成功");
    }

    @Test
    public void theBudgetBookIsSubmittedRejectedApprovedAndReopened() throws Exception {
        openBudgets();
        // With infoFlowStatus 1 in the list reply, submit sends submitinfo for book 61, and
        // budget_edit_linear then rejects the book.
        answer(BUDGET, "list", "infoFlowStatus", 1);
        device.click("budget_submit_tx");
        assertEquals("预算已提交审核", Device.toast());
        assertEquals("61", Backend.last("submitinfo").get("id"));

        device.click("budget_edit_linear");
        assertEquals("驳回成功", Device.toast());
        assertEquals("61", Backend.last("rejectinfo").get("id"));

        // With infoFlowStatus 2, the examine button audits. A second tap unaudits, which is sent
        // with projectid 1001 instead of book id 61.
        answer(BUDGET, "list", "infoFlowStatus", 2);
        device.click("budget_examine_linear");
        assertEquals("审核通过", Device.toast());
        assertEquals("61", Backend.last("audit").get("id"));
        device.click("budget_examine_linear");
        assertEquals("反审核成功", Device.toast());
        assertEquals("1001", Backend.last("unaudit").get("projectid"));
    }

    @Test
    public void anUnsubmittedBookIsNotSentAndASubmittedBudgetIsNotEdited() throws Exception {
        device.signIn();
        JSONObject list = DesignProgressTest.reply(BUDGET, "list");
        // Every list row's status is set to 0 before the reply is served, so submit must be
        // refused and no submitinfo recorded.
        for (Object row : list.getJSONObject("data").getJSONArray("row")) ((JSONObject) row).put("status", 0);
        Backend.answer(BUDGET + "?action=list", list.toJSONString());
        // With detail infoStatus 1, both edit and delete are refused with the same toast, the
        // details screen stays, and no delete is sent.
        answer(BUDGET, "detail", "infoStatus", 1);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("预算");
        device.click("budget_submit_tx");
        assertEquals("该项目预算项未提交!", Device.toast());
        assertNull(Backend.last("submitinfo"));

        device.click("初版预算");
        device.click("budget_edit_linear");
        assertEquals("当前项目预算书已提交审核！", Device.toast());
        device.click("budget_delete_linear");
        assertEquals("当前项目预算书已提交审核！", Device.toast());
        assertTrue(device.current() instanceof BudgetDetailsActivity);
        assertNull(DesignProgressTest.sent("proposedBookInfoHandle", "delete"));
    }

    @Test
    public void aBudgetSavedFromTheTitleSendsItsKeptImagesOnly() throws Exception {
        openBudgets();
        device.click("初版预算");
        device.click("budget_edit_linear");
        device.click("all_operation_btn");
        Backend.Request sent = DesignProgressTest.sent("proposedBookInfoHandle", "edit");
        // Saving from the title's all_operation_btn sends submittype 0 and exactly the two stored
        // image paths.
        assertEquals("0", sent.get("submittype"));
        assertEquals("/upload/budget/1501-1.jpg,/upload/budget/1501-2.jpg", sent.get("path"));
    }

    @Test
    public void aBudgetWithoutARemarkOpens() throws Exception {
        device.signIn();
        // The detail reply's remark is set to null, and the details screen must still open and
        // show 186000.00.
        answer(BUDGET, "detail", "remark", null);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("预算");
        device.click("初版预算");
        assertTrue(device.current() instanceof BudgetDetailsActivity);
        device.find("186000.00");
    }
}
