/*
 * Exercises the delay declaration of the first project's 平面方案, through its review and through its
 * edit, submit and delete cycle. openDelay reaches the delay's details and asserts that delay 1301
 * was loaded. The second test instead changes the details reply before navigating, because the
 * rejection it reads must already be in place on first load. Requests to the delay handler are
 * checked with Backend.last or DesignProgressTest.sent.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.design.DesignProgressTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.EditProgressExtensionRequestActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayRejectOrExamineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A design progress's delay (设计阶段 → a project → 延期 → a delay): reviewed, or edited, submitted and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DesignDelayTest {
    private static final String DELAY = "/mobileHandle/designphase/designSchemeDelayHandle.ashx";
    private final Device device = new Device();

    private void openDelay() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("延期");
        device.click("平面方案");
        // Both the activity and the details request for delay 1301 are asserted, so each test
        // using this starts on the loaded declaration.
        assertTrue(device.current() instanceof ProgressDelayDeclarationActivity);
        assertEquals("1301", Backend.last("details").get("designschemeitemdelay"));
    }

    @Test
    public void aSubmittedDelayIsApprovedOrRefused() {
        openDelay();
        device.find("业主出差，方案确认推迟");
        device.find("延期3天");
        device.click("extension_examine_linear");
        device.type("remark_added_follow_up", "同意顺延");
        device.click("all_operation_btn");
        assertEquals("审核通过", Device.toast());
        assertEquals("1301", Backend.last("audit").get("id"));
        assertEquals("同意顺延", Backend.last("audit").get("description"));
        assertTrue(device.current() instanceof ProgressDelayDeclarationActivity);

        // The unaudit reply is made a failure with status 500. Its msg must be shown, and the
        // screen must stay on the review activity.
        Backend.answer(DELAY + "?action=unaudit", "{\"status\":500,\"msg\":\"延期已生效\"}");
        device.click("extension_edit_linear");
        device.click("all_operation_btn");
        assertEquals("1301", Backend.last("unaudit").get("id"));
        device.find("延期已生效");
        assertTrue(device.current() instanceof ProgressDelayRejectOrExamineActivity);
    }

    @Test
    public void aRefusedDelayIsEditedSubmittedAndDeleted() throws Exception {
        device.signIn();
        // Status 4 with the rejecting user and reason is answered right after sign-in, ahead of
        // the screens that show the rejection.
        answer(DELAY, "details", "status", 4, "statusStr", "已驳回", "actionUserName", "王经理", "description", "天数过多");
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("延期");
        device.click("平面方案");
        device.click("extension_reject_rela");   // the opinion opens under its header
        device.find("天数过多");

        device.click("extension_edit_linear");
        assertTrue(device.current() instanceof EditProgressExtensionRequestActivity);
        device.find("业主原因");
        device.type("extension_number_complement_percent", "2");
        device.click("提交");
        Backend.Request sent = DesignProgressTest.sent("designSchemeDelayHandle", "edit");
        assertEquals("1301", sent.get("designschemeitemdelay"));
        // type 2 is the reason type 业主原因 shown on the form, the same value the add in
        // DesignProgressTest sends for it.
        assertEquals("2", sent.get("type"));
        assertEquals("2", sent.get("day"));
        // Only the prefix of imagepath is checked, since the sent value may carry more after the
        // existing image.
        assertTrue(sent.get("imagepath").startsWith("/upload/design/delay-1301.jpg"));
        device.click("确定");

        device.click("extension_submit_tx");
        assertEquals("提交成功", Device.toast());
        assertEquals("1301", DesignProgressTest.sent("designSchemeDelayHandle", "submit").get("id"));
        device.click("extension_delete_linear");
        device.click("确定");
        assertEquals("1301", DesignProgressTest.sent("designSchemeDelayHandle", "delete").get("id"));
        device.find("删除成功");
    }
}
