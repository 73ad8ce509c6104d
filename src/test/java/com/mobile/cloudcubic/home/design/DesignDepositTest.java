/*
 * Covers the 交定 tab of the first project. The deposit form as a whole (id 41) is submitted and
 * rejected, and a single deposit (id 1401) is created, edited, submitted, deleted and reopened.
 * Tests that need a non-default detail or list status answer it right after sign-in and navigate
 * themselves instead of using openDeposits. Requests are read back with Backend.last or, where
 * only the handler path tells them apart, with sent.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.design.DesignProgressTest.answer;
import static com.mobile.cloudcubic.home.design.DesignProgressTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.EditLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A project's deposits (设计阶段 → a project → 交定): the form submitted and reviewed, a deposit created, edited, submitted, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DesignDepositTest {
    private static final String LETTER = "/mobileHandle/designphase/letterInfoHandle.ashx";
    private final Device device = new Device();

    private void openDeposits() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("交定");
    }

    @Test
    public void theFormIsSubmittedAndADepositCreatedForAnActivity() {
        openDeposits();
        // the 测量 tab holds buttons of the same ids: these are the ones beside the deposits
        device.click("topayfor_submit_tx", "意向金");
        assertEquals("已完成提交", Device.toast());
        // The form-level submit uses submitv1 with the form id 41 and type 1. The deposit's own
        // submit below uses the same action with id 1401.
        assertEquals("41", Backend.last("submitv1").get("id"));
        assertEquals("1", Backend.last("submitv1").get("type"));

        device.click("topayfor_created_tx", "意向金");
        assertTrue(device.current() instanceof CreatedLetterOfIntentActivity);
        device.type("name_payment", "设计尾款");
        device.click("contractsave_btn");
        // A missing receivable amount stops the save on the client, so no addv1 request exists
        // yet.
        assertEquals("应收定金不能为空!", Device.toast());
        assertNull(Backend.last("addv1"));
        device.type("down_payment", "2000.00");
        device.click("项目活动");
        // Choosing 国庆家装季 under 项目活动 sends activityid 52; the last test checks the same on edit.
        device.click("国庆家装季");
        device.click("contractsave_btn");
        Backend.Request sent = Backend.last("addv1");
        assertEquals("1001", sent.get("projectid"));
        assertEquals("设计尾款", sent.get("name"));
        assertEquals("2000.00", sent.get("money"));
        assertEquals("52", sent.get("activityid"));
        device.find("创建成功");
    }

    @Test
    public void anUnsubmittedDepositIsEditedSubmittedAndDeleted() throws Exception {
        device.signIn();
        // Status 0 (未提交) is answered before the tab opens, so the details load as unsubmitted, the
        // state the edit, submit and delete steps below run in.
        answer(LETTER, "detailv1", "status", 0, "statusStr", "未提交");
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("交定");
        device.click("意向金");
        assertTrue(device.current() instanceof ToPayForDetailsActivity);
        device.click("topayfor_edit_linear");
        assertTrue(device.current() instanceof EditLetterOfIntentActivity);
        device.type("down_payment", "3500.00");
        device.click("contractsave_btn");
        assertEquals("1401", Backend.last("editv1").get("id"));
        assertEquals("3500.00", Backend.last("editv1").get("money"));
        // The name is sent back as loaded, while only the amount was retyped.
        assertEquals("意向金", Backend.last("editv1").get("name"));
        device.click("确定");

        device.click("topayfor_submit_tx");
        assertEquals("提交成功", Device.toast());
        assertEquals("1401", Backend.last("submitv1").get("id"));
        device.click("topayfor_delete_linear");
        device.click("确定");
        assertEquals("删除成功", Device.toast());
        assertEquals("1401", Backend.last("deletev1").get("id"));
    }

    @Test
    public void theSubmittedFormIsRejectedAndAReceivedDepositReopened() throws Exception {
        device.signIn();
        // projectFlowStatus 1 in the list reply makes the deposit row's edit button open the
        // reject screen, as the next assertion checks.
        answer(LETTER, "listv1", "projectFlowStatus", 1);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("交定");
        device.click("topayfor_edit_linear", "意向金");
        assertTrue(device.current() instanceof AddRejectOrExamineActivity);
        device.type("remark_added_follow_up", "定金金额不符");
        device.click("all_operation_btn");
        assertEquals("驳回成功", Device.toast());
        Backend.Request sent = sent("letterInfoHandle", "reject");
        assertEquals("41", sent.get("id"));
        // Rejecting the form sends the form id 41 with type 1, and the remark as description.
        assertEquals("1", sent.get("type"));
        assertEquals("定金金额不符", sent.get("description"));

        device.click("意向金");
        device.click("topayfor_examine_linear");
        device.click("all_operation_btn");
        assertEquals("反审核成功", Device.toast());
        // Reopening acts on deposit 1401, not on the form, and returns to its details.
        assertEquals("1401", sent("letterInfoHandle", "unaudit").get("id"));
        assertTrue(device.current() instanceof ToPayForDetailsActivity);
    }

    @Test
    public void anEditedDepositTakesAProjectActivity() throws Exception {
        device.signIn();
        answer(LETTER, "detailv1", "status", 0, "statusStr", "未提交");
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("交定");
        device.click("意向金");
        device.click("topayfor_edit_linear");
        device.click("项目活动");
        device.click("国庆家装季");
        device.click("contractsave_btn");
        assertEquals("52", Backend.last("editv1").get("activityid"));
    }
}
