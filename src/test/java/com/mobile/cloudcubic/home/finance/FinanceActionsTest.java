/*
 * Exercises the finance actions found behind the project lists, using the same Device and Backend
 * pair as the other screen tests. One group opens a petty-cash request, edits its amount and
 * remarks, submits it and has an approver reject it. Another follows a payment's deductions into
 * penalty, labour and material screens. Each check reads back the requests the app sent through
 * Backend.last or Backend.requests. Roles are set beforehand, either with a replaced user reply or
 * with a preference flag.
 */
package com.mobile.cloudcubic.home.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.BuckleLaborPaymentActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.InspectionListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Finance actions behind the lists: a petty-cash request edited and submitted, a payment's deductions down to a material. */
@RunWith(RobolectricTestRunner.class)
public class FinanceActionsTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        // Runs before every test, so each one starts signed in on the home screen, and any
        // Backend.answer a test sets after this applies only to later requests.
        device.signIn();
    }

    @Test
    public void aPettyCashRequestIsEditedAndSubmittedByTheManager() {
        device.click("项目备用金");
        device.row("gencenter_list", 0);
        device.click("人工备用金");
        assertTrue(device.current() instanceof ApplyDetailsActivity);
        // Reads the rId sent with the newest detailr request, which ties the screen to the request
        // row the test picked.
        assertEquals("602", Backend.last("detailr").get("rId"));
        device.find("购买水电材料");
        device.click("czte_text");
        device.click("circle_tee");
        device.type("updatemoney_text", "3500");
        device.type("updatebaib_text", "请款买瓷砖");
        device.click("all_operation_btn");
        String price = null, remarks = null;
        for (Backend.Request r : Backend.requests()) {   // the two fields go in two requests, in either order
            if (!"update".equals(r.action)) continue;
            if ("applyPrice".equals(r.get("strname"))) price = r.get("strvalue");
            if ("remarks".equals(r.get("strname"))) remarks = r.get("strvalue");
        }
        assertEquals("3500", price);
        assertEquals("请款买瓷砖", remarks);
        device.find("保存成功");
        device.click("确定");
        device.click("czte_text");
        // Only after the save is confirmed does the second operations menu offer submit, which
        // must send payMentState 1 in the audit request.
        device.click("reamk_tee");
        assertEquals("1", Backend.last("audit").get("payMentState"));
        device.find("提交成功");
    }

    @Test
    public void anApproverRejectsASubmittedPettyCashRequest() {
        // Replaces the user reply to carry zongjingli 1, so the signed-in user takes the approver
        // path and is offered 驳回.
        Backend.answer("/mobilehandle/ccuser/usrmain.ashx", "{\"status\":200,\"zongjingli\":1}");
        // The detail now reports the request as already submitted, so the operations menu offers
        // reject instead of edit.
        Backend.answer("/mobileHandle/projectreservegold/projectreservegold.ashx?action=detailr", "{\"status\":200,\"data\":"
                + "{\"applyPrice\":\"5000\",\"realPrice\":\"5000.00000\",\"remarks\":\"购买水电材料\",\"payMentState\":\"已提交\"}}");
        device.click("项目备用金");
        device.row("gencenter_list", 0);
        device.click("人工备用金");
        device.click("czte_text");
        device.click("驳回");
        // The reject goes through the same audit action as the submit, told apart by isreject 1,
        // and carries the request's rId 602.
        assertEquals("1", Backend.last("audit").get("isreject"));
        assertEquals("602", Backend.last("audit").get("rId"));
    }

    @Test
    public void aPaymentsDeductionsOpenThePenaltiesTheLabourBillsAndAMaterial() {
        // The permission flag is written before the flow list starts, so it is already in the base
        // preferences when the screen opens.
        SharePreferencesUtils.setBasePreferencesInteger(device.current(), "permission_params_isProjectManager", 1);
        device.start(new Intent(device.current(), FinancialFlowListActivity.class));
        device.click("项目付款");
        device.click("巡检奖罚");
        assertTrue(device.current() instanceof InspectionListActivity);
        // Each deduction opens its own list request with ids set to that deduction's bill, here
        // 6101 for penalties and 6401 for labour charges below.
        assertEquals("6101", Backend.last("getpenaltylist").get("ids"));
        device.find("工地卫生不合格");
        // Going back after each sub-screen returns to the payment details, where the next
        // deduction row is clicked.
        device.back();
        device.click("扣劳务费");
        assertTrue(device.current() instanceof BuckleLaborPaymentActivity);
        assertEquals("6401", Backend.last("getlaowupaylist").get("ids"));
        device.find("LW20240515002");
        device.back();
        device.click("扣材料款");
        device.click("CL20240503001");
        device.click("PPR水管");
        assertTrue(device.current() instanceof MaterialDetailsActivity);
        device.find("大理石瓷砖");
        assertEquals("5201", Backend.last("repertorydetail").get("repertoryId"));
    }

    @Test
    public void aRefusedAmountIsNotReportedSaved() {
        // The update reply fails from the outset, so the first save gets the 500 and its message
        // must replace the success text.
        Backend.answer("/mobileHandle/projectreservegold/projectreservegold.ashx?action=update", "{\"status\":500,\"msg\":\"金额格式不正确\"}");
        device.click("项目备用金");
        device.row("gencenter_list", 0);
        device.click("人工备用金");
        device.click("czte_text");
        device.click("circle_tee");
        device.type("updatemoney_text", "3500");
        device.click("all_operation_btn");
        device.find("金额格式不正确");
    }
}
