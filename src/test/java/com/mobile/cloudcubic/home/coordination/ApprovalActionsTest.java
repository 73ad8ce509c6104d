/*
 * Signs in and opens 申请审批 before every test, then follows one further action each: filling a leave
 * form, a payment request that follows an earlier one, urging an approver, withdrawing one's own
 * request and resubmitting a returned one. Detail and form replies are swapped with Backend.answer
 * before the tap that loads them, and each test checks the parameters of the last request sent for
 * its action. Form values go out as id|value pairs joined by ^, which the startsWith and contains
 * checks read.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessEditorActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalUrgeNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 申请审批's further actions: a form's worked-out days and project, a request that follows another, urging, withdrawing, resubmitting. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalActionsTest {
    private final Device device = new Device();

    @Before
    public void openApprovals() {
        device.signIn();
        device.click("申请审批");
    }

    @Test
    public void aStartTimeFillsTheDaysAndThePickedProjectIsSent() {
        device.click("launch_approval_bt");
        device.click("请假申请");
        device.click("请选择开始时间");
        device.click("确定");
        // Confirming the start time triggers getworktime, sent with flowid 11.
        assertEquals("11", Backend.last("getworktime").get("flowid"));
        device.click("请选择项目（选填）");
        device.click("翠湖花园3栋1201");
        device.type("请输入请假事由", "家中有事");
        device.click("all_operation_btn");
        String value = Backend.last("newaddv1").get("value");
        // Fields 34 and 35 must carry 1 and 202, the values produced by the picks above.
        assertTrue(value, value.contains("^34|1^35|202"));
    }

    @Test
    public void aRequestThatFollowsAnotherSendsTheChosenOne() {
        device.click("launch_approval_bt");
        device.click("付款申请");
        // Opening 付款申请 asks for the earlier requests it can follow, with frontId 12.
        assertEquals("12", Backend.last("frontworklist").get("frontId"));
        device.click("张三_报销申请 2026-12-09");
        device.type("请输入请假事由", "付材料款");
        device.click("all_operation_btn");
        // The chosen earlier request goes out as frontworkid 602, together with formId 14.
        assertEquals("602", Backend.last("newaddv1").get("frontworkid"));
        assertEquals("14", Backend.last("newaddv1").get("formId"));
    }

    @Test
    public void theApproverIsUrgedWithAnSms() {
        device.click("张三_请假申请");
        device.click("催办");
        assertTrue(device.current() instanceof ApprovalUrgeNoticeActivity);
        device.find("未读");
        device.click("sys_send_sms_linear");
        device.click("send_notice_btn");
        Backend.Request remind = Backend.last("createworkflowremind");
        // The reminder names request 501 and user 10031, and issendmsg 1 comes from ticking
        // sys_send_sms_linear.
        assertEquals("501", remind.get("myworkflow"));
        assertEquals("10031", remind.get("reminduser"));
        assertEquals("1", remind.get("issendmsg"));
        assertEquals("催办已发送", Device.toast());
    }

    @Test
    public void onesOwnPendingRequestShowsItsWithdrawalAndIsWithdrawn() {
        // isMyRecord 1 with status 1 (审批中) sets up the sender's own pending request, the case in
        // which 撤消申请 is expected on screen.
        Backend.answer("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1", "{\"status\":200,\"msg\":\"成功\",\"data\":"
                + "{\"id\":501,\"formId\":11,\"flowId\":21,\"workName\":\"张三_请假申请\",\"userName\":\"张三\",\"auditName\":\"审批中\",\"status\":1,"
                + "\"isMyRecord\":1,\"department\":\"设计部\",\"createTime\":\"2026-12-10 09:30\",\"rows\":[],\"flowItemRows\":[],\"imageRows\":[]}}");
        device.click("张三_请假申请");
        assertTrue(Device.onScreen(device.find("撤消申请")));
        device.click("撤消申请");
        device.click("确定");
        // Confirming the dialog sends delete for work 501, and 撤销成功 is then shown.
        assertEquals("501", Backend.last("delete").get("workId"));
        device.find("撤销成功");
    }

    @Test
    public void aReturnedRequestIsResubmittedAndAnEmptyRequiredFieldSendsNothing() {
        // Status 0 with 已退回 sets up a returned request; copyUsersId 10032 and the single row,
        // field 31 holding 家中有事, are what the editor starts from.
        Backend.answer("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1", "{\"status\":200,\"msg\":\"成功\",\"data\":"
                + "{\"id\":501,\"formId\":11,\"flowId\":21,\"workName\":\"张三_请假申请\",\"userName\":\"张三\",\"auditName\":\"已退回\",\"status\":0,"
                + "\"isMyRecord\":1,\"department\":\"设计部\",\"createTime\":\"2026-12-10 09:30\",\"copyUsersName\":\"王五\",\"copyUsersId\":\"10032\","
                + "\"remark\":\"请批准\",\"rows\":[{\"id\":31,\"name\":\"请假事由\",\"type\":1,\"value\":\"家中有事\"}],\"flowItemRows\":[],\"imageRows\":[]}}");
        device.click("张三_请假申请");
        device.click("重新提交");
        assertTrue(device.current() instanceof ApprovalProcessEditorActivity);
        // The field is found by its current value and emptied, so the first submit fails the
        // required check.
        device.type("家中有事", "");
        device.click("all_operation_btn");
        device.find("必填项不能为空");
        // A null from Backend.last shows that no neweditv1 request went out.
        assertNull(Backend.last("neweditv1"));
        device.click("确定");
        device.type("请输入请假事由", "家中有事，改为一天");
        device.click("all_operation_btn");
        Backend.Request edit = Backend.last("neweditv1");
        assertEquals("501", edit.get("flowId"));
        // The edited text leads the value as field 31, and the copy user 10032 from the detail
        // reply is kept.
        assertTrue(edit.get("value").startsWith("31|家中有事，改为一天^"));
        assertEquals("10032", edit.get("copyusers"));
        device.find("重新提交成功");
    }

    @Test
    public void aResubmittedRequestSendsItsDynamicGroupsRowsAsEdited() {
        // The form holds one type 10 group, 费用明细, whose single row is field 41 with control id
        // 300041.
        Backend.answer("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1", "{\"status\":200,\"msg\":\"成功\",\"data\":"
                + "{\"userName\":\"张三\",\"department\":\"设计部\",\"leaveUnit\":0,\"rows\":[{\"id\":36,\"name\":\"费用明细\",\"type\":10,"
                + "\"typeStr\":\"\",\"checkNull\":0,\"isShow\":0,\"controlId\":300036,\"labelId\":300136,\"children\":[],\"groupRows\":["
                + "{\"id\":41,\"name\":\"费用事由\",\"type\":1,\"typeStr\":\"请输入费用事由\",\"checkNull\":0,\"controlId\":300041,\"labelId\":300141,\"children\":[]}]}],"
                + "\"sharidUserRows\":[]}}");
        // The detail reply carries that group with field 41 already holding 打车, so the editor
        // fills the row from groupRow.
        Backend.answer("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1", "{\"status\":200,\"msg\":\"成功\",\"data\":"
                + "{\"id\":501,\"formId\":11,\"flowId\":21,\"workName\":\"张三_费用申请\",\"userName\":\"张三\",\"auditName\":\"已退回\",\"status\":0,"
                + "\"isMyRecord\":1,\"department\":\"设计部\",\"createTime\":\"2026-12-10 09:30\",\"rows\":[{\"id\":36,\"name\":\"费用明细\",\"type\":10,\"groupRow\":["
                + "{\"id\":41,\"name\":\"费用事由\",\"type\":1,\"typeStr\":\"请输入费用事由\",\"value\":\"打车\",\"controlId\":300041,\"labelId\":300141,\"chilRows\":[]}]}],"
                + "\"flowItemRows\":[],\"imageRows\":[]}}");
        device.click("张三_请假申请");
        device.click("重新提交");
        assertTrue(device.current() instanceof ApprovalProcessEditorActivity);
        device.type("打车", "打车去工地");
        device.click("all_operation_btn");
        // String.valueOf turns a missing json parameter into "null", so its absence fails the
        // assertion instead of throwing.
        assertTrue(String.valueOf(Backend.last("neweditv1").get("json")).contains("打车去工地"));
    }
}
