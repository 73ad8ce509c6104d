/*
 * Drives the finance screens reached from the home menu through a Device that clicks labels or
 * view ids, types into fields and looks up what is on screen. Each test walks from a menu entry to
 * a list and then a detail screen. It checks the current activity, text that must appear, and the
 * parameters of requests that Backend recorded, fetched by action name with Backend.last or by
 * path. Where a reply must carry an error status or unusual data, Backend.answer is called before
 * the click that sends the request.
 */
package com.mobile.cloudcubic.home.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.CooperativeUnitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The finance jobs from the home menu, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    /**
     * JUnit creates a new FinanceTest for each test method, so every test gets its own Device and
     * no screen state carries over.
     */
    private final Device device = new Device();

    /**
     * Runs before every test, so each test starts signed in and goes straight to a menu entry.
     */
    @Before
    public void signIn() {
        device.signIn();
    }

    @Test
    public void commissionListOpensTheProjectsCommission() {
        device.click("业务提成");
        device.find("1800.5");
        device.click("阳光花园3栋1202");
        // The commission row opens the customer's details, not a finance screen, and the
        // commission amount 3500 is shown there.
        assertTrue(device.current() instanceof CustomerDetailsActivity);
        device.find("3500");
        Backend.Request sent = null;
        // Scans every recorded request and keeps the last one whose path equals the commission
        // detail path exactly; String.equals is case-sensitive, so the path casing must match.
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/mobileHandle/project/commissiondetail.ashx")) sent = r;
        // The row sends the project id 501, the same project id the payment and flow tests expect
        // as pId.
        assertEquals("501", sent.get("id"));
    }

    @Test
    public void projectPaymentShowsTheInstalmentsAndAPaymentsDetails() {
        device.click("项目付款");
        device.find("应付: 98000");
        device.click("阳光花园3栋1202");
        // Opening the project row requests waterDetail with the project id as pId, and the
        // instalment amounts appear only after that request.
        assertEquals("501", Backend.last("waterDetail").get("pId"));
        device.find("38000");
        device.click("首期款");
        assertTrue(device.current() instanceof PaymentDetailsActivity);
        // The instalment row opens its payment detail with data id 7001 and typeId 1.
        assertEquals("7001", Backend.last("waterPayDetail").get("dataId"));
        assertEquals("1", Backend.last("waterPayDetail").get("typeId"));
        device.find("王财务");
    }

    @Test
    public void aListReplyWithAnErrorShowsItsMessage() {
        // The reply is set before the menu click because the list is requested when its screen
        // opens; status 500 makes the screen show msg in place of rows.
        Backend.answer("/mobilehandle/myproject/myprojectlist.ashx?action=projectwaterlist", "{\"status\":500,\"msg\":\"服务器忙\"}");
        device.click("项目付款");
        device.find("服务器忙");
    }

    @Test
    public void paymentNoticeOpensTheNoticeSheet() {
        device.click("付款通知");
        device.click("首期款通知");
        assertTrue(device.current() instanceof NoticeDetailsActivity);
        // The notice row sends costDetail with SKQS set to 1.
        assertEquals("1", Backend.last("costDetail").get("SKQS"));
        device.find("首期款付款通知单");
        // Amounts on the notice sheet carry the full-width ￥ sign and show no decimals.
        device.find("￥30000");
    }

    @Test
    public void pettyCashApplicationSendsWhatWasTyped() {
        device.click("项目备用金");
        device.click("阳光花园3栋1202");
        device.find("材料备用金");
        // all_operation_btn on the petty cash list opens the application form; the next test shows
        // it refusing without the manager role.
        device.click("all_operation_btn");
        device.type("netitle_ed", "水电备用金");
        device.type("moeny_edit", "2000");
        device.type("beizhu_edit", "急用");
        device.click("update_tijiao");
        // addr is the submit action. It carries the typed amount and title, plus pId 501 taken
        // from the chosen project row rather than from the form.
        Backend.Request sent = Backend.last("addr");
        assertEquals("2000", sent.get("applyPrice"));
        assertEquals("水电备用金", sent.get("title"));
        assertEquals("501", sent.get("pId"));
        device.find("申请成功");
        device.click("确定");
        // Confirming the success dialog closes the form and returns to the petty cash list.
        assertTrue(device.current() instanceof PettyCashActivity);
    }

    @Test
    public void pettyCashAddIsRefusedWithoutTheManagerRole() {
        // A user reply with jingliStatus 0 makes the add button show a refusal instead of opening
        // the form.
        Backend.answer("/mobilehandle/ccuser/usrmain.ashx", "{\"status\":200,\"jingliStatus\":0}");
        device.click("项目备用金");
        device.click("阳光花园3栋1202");
        device.click("all_operation_btn");
        device.find("您没有此权限");
        assertTrue(device.current() instanceof PettyCashActivity);
    }

    @Test
    public void settlementListOpensTheProjectsSettlement() {
        device.click("项目结算");
        device.find("已结算");
        device.click("阳光花园3栋1202");
        assertTrue(device.current() instanceof SettlementActivity);
        // The settlement keeps the minus sign of a negative balance.
        device.find("-22000");
    }

    @Test
    public void maintenanceFundListOpensTheRepair() {
        device.click("维修基金");
        device.find("3800");
        device.click("阳光花园3栋1202");
        assertTrue(device.current() instanceof RepairDetailsActivity);
        // The repair row sends its repair id 801 as rId.
        assertEquals("801", Backend.last("rDetail").get("rId"));
        device.find("卫生间漏水");
    }

    @Test
    public void accountDetailsAndFinancialFlow() {
        device.click("账户明细");
        device.find("￥3500.00");
        device.click("支出");
        // Switching to the expense tab reloads the account list with type 2.
        assertEquals("2", Backend.last("list").get("type"));
        device.click("业务提成入账");
        assertTrue(device.current() instanceof AccountDetaActivity);
        device.find("阳光花园提成");
        device.back();
        // The two backs leave the entry screen and then the account list, so the menu is showing
        // again before the flow list is opened.
        device.back();
        device.click("财务流水");
        device.click("阳光花园3栋1202");
        assertTrue(device.current() instanceof RevenueActivity);
        // A flow row loads the same waterDetail request as the payment list, with pId 501.
        assertEquals("501", Backend.last("waterDetail").get("pId"));
    }

    @Test
    public void aFlowWithoutIdHasNoDetails() {
        device.click("财务流水");
        // row taps a list row by position, here the second one. That flow has no id, so a message
        // shows and the list screen stays current.
        device.row("gencenter_list", 1);
        device.find("没有详情可查看");
        assertTrue(device.current() instanceof AllModularListActivity);
    }

    @Test
    public void depositStopNeedsAReason() {
        device.click("合作保证金");
        device.find("宏达水电");
        device.click("申请终止合作");
        device.find("￥ 5000.0");
        device.click("update_stop");
        // With an empty reason, submitting only shows a prompt and records no exStop request; back
        // then closes the prompt so the reason can be typed.
        device.find("请填写您的宝贵意见");
        assertNull(Backend.last("exStop"));
        device.back();
        device.type("depobeizhu_ed", "工期拖延");
        device.click("update_stop");
        // companycode HD001 comes from the chosen partner in the list, not from the form.
        assertEquals("HD001", Backend.last("exStop").get("companycode"));
        assertEquals("工期拖延", Backend.last("exStop").get("reason"));
        device.find("已提交终止合作申请");
    }

    @Test
    public void aStoppedPartnersDepositOffersOnlyTheButtonOfItsReturnState() {
        // Three stopped partners share applystopstate 2 but have applyreturnstate 1, 2 and 0, so
        // each of the detail screen's three button layouts is reached once.
        Backend.answer("/mobileHandle/financial/deposit.ashx?action=companyList", "{\"status\":200,\"data\":{\"items\":["
                + "{\"ID\":12,\"companyName\":\"美佳瓷砖\",\"CompanyCode\":\"MJ002\",\"applyreturnstate\":1,\"applystopstate\":2},"
                + "{\"ID\":601,\"companyName\":\"华美建材\",\"CompanyCode\":\"HM003\",\"applyreturnstate\":2,\"applystopstate\":2},"
                + "{\"ID\":14,\"companyName\":\"安达门窗\",\"CompanyCode\":\"AD004\",\"applyreturnstate\":0,\"applystopstate\":2}]}}");
        device.click("合作保证金");
        device.click("已终止合作");
        device.click("stop_tx", "美佳瓷砖");   // a return applied for: it can be withdrawn
        // Device.onScreen checks the button that must show, and isShown on the other buttons
        // confirms they are hidden.
        assertTrue(Device.onScreen(device.find("撤销申请")));
        assertFalse(device.find("update_stop").isShown());
        device.back();
        device.click("stop_tx", "华美建材");   // returned: its details, no action
        assertTrue(Device.onScreen(device.find("购买水电材料")));
        assertFalse(device.find("cancel_stop").isShown());
        assertFalse(device.find("update_stop").isShown());
        device.back();
        device.click("stop_tx", "安达门窗");   // not applied for: a return can be asked
        assertTrue(Device.onScreen(device.find("申请退还押金")));
        assertFalse(device.find("cancel_stop").isShown());
    }

    @Test
    public void partnerUnitsDepositRefund() {
        device.click("合作单位");
        // The partner units list is its own activity, opened straight from the menu.
        assertTrue(device.current() instanceof CooperativeUnitActivity);
        device.click("宏达水电");
        assertEquals("HD001", Backend.last("depositdetail").get("companycode"));
        device.find("3000");
        device.click("apply_backdeposit_tx");
        // The refund needs a confirmation dialog; only after 确定 is applyreturn sent with the
        // partner code and the toast shown.
        device.click("确定");
        assertEquals("HD001", Backend.last("applyreturn").get("companycode"));
        assertEquals("申请退押金已提交", Device.toast());
    }

    @Test
    public void aRefusedPettyCashApplicationStaysOnTheForm() {
        // The submit reply is a 500 with a message, so the form shows that message in a dialog
        // instead of closing.
        Backend.answer("/mobileHandle/projectreservegold/projectreservegold.ashx?action=addr", "{\"status\":500,\"msg\":\"请填写申请金额\"}");
        device.click("项目备用金");
        device.click("阳光花园3栋1202");
        device.click("all_operation_btn");
        device.type("netitle_ed", "水电备用金");
        device.click("update_tijiao");
        device.find("请填写申请金额");
        device.click("确定");
        assertTrue(device.current() instanceof ApplyPettyCashActivity);
        // After the dialog is dismissed the form is still current and keeps the typed title.
        device.find("水电备用金");
    }

    @Test
    public void aRepairWithoutItsAmountsShowsItsOtherFields() {
        // The detail reply holds only ID, content and repairType with no amount fields, and the
        // screen must still open and show the content.
        Backend.answer("/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rDetail",
                "{\"status\":200,\"data\":{\"ID\":801,\"content\":\"卫生间漏水\",\"repairType\":\"水电维修\"}}");
        device.click("维修基金");
        device.click("阳光花园3栋1202");
        assertTrue(device.current() instanceof RepairDetailsActivity);
        device.find("卫生间漏水");
    }

    @Test
    public void aDepositOfMillionsKeepsItsCents() {
        // paidDeposit arrives as a string with seven whole digits and two decimals; the screen
        // must show 3456789.12 unchanged after "￥ ", with no rounding or exponent form.
        Backend.answer("/mobileHandle/financial/deposit.ashx?action=exDetail",
                "{\"status\":200,\"data\":{\"ID\":11,\"companycode\":\"HD001\",\"paidDeposit\":\"3456789.12\"}}");
        device.click("合作保证金");
        device.click("申请终止合作");
        device.find("￥ 3456789.12");
    }

    @Test
    public void aWithdrawnReturnSendsItsWholeReason() {
        device.click("合作保证金");
        device.click("已终止合作");
        device.click("stop_tx", "美佳瓷砖");
        // The reason contains an ampersand, and the whole string, including the part after &, must
        // arrive as reason in the exReturn request.
        device.type("depobeizhu_ed", "材料&人工已结清");
        device.click("cancel_stop");
        assertEquals("材料&人工已结清", Backend.last("exReturn").get("reason"));
    }

    @Test
    public void aCancelledDepositRefundLeavesNoLoadingShown() {
        device.click("合作单位");
        device.click("宏达水电");
        device.click("apply_backdeposit_tx");
        device.click("取消");
        // Choosing 取消 closes the confirmation, leaves no dialog on screen and records no
        // applyreturn request.
        assertNull(device.dialog());
        assertNull(Backend.last("applyreturn"));
    }
}
