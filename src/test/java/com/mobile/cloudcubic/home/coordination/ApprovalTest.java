/*
 * Signs in and opens 申请审批 before every test, then checks the first screen's panel and search, a
 * request's details with approve, reject and pass-on, and making a new request. Assertions read
 * shown text and the newest request per action from Backend, such as myworklist, agreen or
 * newaddv1. Replies for the details and form screens are replaced with Backend.answer before the
 * tap that loads them.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** 申请审批 from the home menu: the lists, a request's details, approving, rejecting, passing on and making one. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    private final Device device = new Device();

    @Before
    public void openApprovals() {
        device.signIn();
        device.click("申请审批");
    }

    @Test
    public void theFirstScreensPanelOffersItsButtonsAndCancelClosesIt() {
        // The first screen opens with a panel holding 发起审批; 取消 hides both of its buttons and
        // leaves the list usable.
        assertTrue(Device.onScreen(device.find("发起审批")));
        device.click("取消");
        assertFalse(device.find("canlce_btn").isShown());
        assertFalse(device.find("launch_approval_bt").isShown());
        device.find("张三_请假申请");
    }

    @Test
    public void theTitleBarsSearchListsTheRequestsOfTheTypedName() {
        device.click("搜索");
        device.type("搜索工作名称", "请假");
        device.click("确定");
        // The title-bar search sends the typed name as keyWord on myworklist, for tab 0.
        assertEquals("请假", Backend.last("myworklist").get("keyWord"));
        assertEquals("0", Backend.last("myworklist").get("tabIndex"));
    }

    @Test
    public void theMineTabsSearchFiltersTheTabShown() {
        // ApprovalHomeActivity is started directly, and once cb_mine is ticked its search goes to
        // myworklistV1 with tabIndex 5.
        device.start(new Intent(device.current(), ApprovalHomeActivity.class));
        device.click("cb_mine");
        device.click("搜索");
        device.type("搜索工作名称", "请假");
        device.click("确定");
        assertEquals("请假", Backend.last("myworklistV1").get("keyWord"));
        assertEquals("5", Backend.last("myworklistV1").get("tabIndex"));
    }

    @Test
    public void aRequestsDetailsAreApprovedWithTheTypedOpinion() {
        device.click("张三_请假申请");
        device.find("家中有事");
        device.find("2(贰元整)");
        device.type("auditnotes_edit", "同意请假");
        device.click("agree_btx");
        // The opinion typed into auditnotes_edit goes out as remark, with workId 501.
        assertEquals("501", Backend.last("agreen").get("workId"));
        assertEquals("同意请假", Backend.last("agreen").get("remark"));
        device.find("审批成功");
    }

    @Test
    public void rejectingAndPassingOnSendTheirActions() {
        device.click("张三_请假申请");
        // Reject sends disagreen before any confirm is tapped; 确定 is clicked afterwards, and the
        // request is opened again for the pass-on.
        device.click("reject_btx");
        assertEquals("501", Backend.last("disagreen").get("workId"));
        device.click("确定");
        device.click("张三_请假申请");
        device.type("auditnotes_edit", "请李经理处理");
        device.click("transfer_btx");
        device.click("李经理");
        device.click("确定");
        // Passing on sends the chosen 李经理 as userid 10031 together with the typed remark.
        assertEquals("10031", Backend.last("agreenandtransferflow").get("userid"));
        assertEquals("请李经理处理", Backend.last("agreenandtransferflow").get("remark"));
    }

    @Test
    public void makingARequestSendsTheFormAndAnEmptyRequiredFieldSendsNothing() {
        device.click("launch_approval_bt");
        device.click("请假申请");
        // With nothing filled in, the first submit stops at the required-field message and no
        // newaddv1 is recorded.
        device.click("all_operation_btn");
        device.find("必填项不能为空");
        assertNull(Backend.last("newaddv1"));
        device.click("确定");
        ((TextView) device.current().findViewById(300031)).setText("家中有事");
        // View 300031 is field 31's control, matching the 300000-plus-id pattern of controlId
        // 300036 for field 36 in the group test, so setting its text fills the required field.
        device.click("all_operation_btn");
        assertEquals("21", Backend.last("newaddv1").get("flowId"));
        // Field 31 leads the value, field 32 follows it, and copy user 10032 is sent too.
        assertTrue(Backend.last("newaddv1").get("value").startsWith("31|家中有事^32|"));
        assertEquals("10032", Backend.last("newaddv1").get("copyusers"));
        device.find("保存成功");
    }

    @Test
    public void aFormsDynamicGroupSendsTheRowsTypedIntoIt() {
        // A form whose only row is a type 10 group holding one text row, field 41, which is found
        // by its hint 请输入费用事由.
        Backend.answer("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1", "{\"status\":200,\"msg\":\"成功\",\"data\":"
                + "{\"userName\":\"张三\",\"department\":\"设计部\",\"leaveUnit\":0,\"rows\":[{\"id\":36,\"name\":\"费用明细\",\"type\":10,"
                + "\"typeStr\":\"\",\"checkNull\":0,\"isShow\":0,\"controlId\":300036,\"labelId\":300136,\"children\":[],\"groupRows\":["
                + "{\"id\":41,\"name\":\"费用事由\",\"type\":1,\"typeStr\":\"请输入费用事由\",\"checkNull\":0,\"controlId\":300041,\"labelId\":300141,\"children\":[]}]}],"
                + "\"sharidUserRows\":[]}}");
        device.click("launch_approval_bt");
        device.click("请假申请");
        device.type("请输入费用事由", "打车去工地");
        device.click("all_operation_btn");
        assertTrue(String.valueOf(Backend.last("newaddv1").get("json")).contains("打车去工地"));
        device.find("保存成功");
    }

    @Test
    public void aStepWhoseOpinionIsShorterThanFourCharactersIsShown() throws IOException {
        String details = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "mobilehandle/workflow/workflowhandle.ashx/newmyworkdetailv1.json")), StandardCharsets.UTF_8);
        // Only the step's opinion changes, from the four-character 发起申请 to the two-character 好的,
        // which must still appear on the details screen.
        Backend.answer("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1",
                details.replace("\"ApprovalIdea\":\"发起申请\"", "\"ApprovalIdea\":\"好的\""));
        device.click("张三_请假申请");
        assertTrue(device.current() instanceof ApprovalDetailsActivity);
        device.find("好的");
    }

    @Test
    public void aRefusedDetailsReplyShowsItsMessage() {
        // A status 500 reply still opens ApprovalDetailsActivity, and that screen shows the msg
        // text.
        Backend.answer("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1", "{\"status\":500,\"msg\":\"无权查看该审批\"}");
        device.click("张三_请假申请");
        assertTrue(device.current() instanceof ApprovalDetailsActivity);
        device.find("无权查看该审批");
    }
}
