/*
 * Checks finance screens that are read-only or selection-based, on the same Device and Backend
 * pair as the other tests. Screens with no menu path are started straight from an Intent through
 * open, as a caller would start them. Roles come from signInAs, which rewrites the home reply's
 * client and project-manager flags before sign-in. The tests follow lists into their detail
 * screens and check the ids sent in each request. They also cover the search and filter
 * parameters, the select-all counts and the error toasts.
 */
package com.mobile.cloudcubic.home.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundListActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.RefundDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.MaterialPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentListActivity;
import com.mobile.cloudcubic.home.finance.owner.deductedgold.DeductedGoldDepositDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.deductedgold.DeductedGoldPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FlowPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.IntentDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.SalesMaterialDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** Finance screens on the backend stand-in: those nothing opens start as their caller would. */
@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {
    /**
     * A new Device for each test method, since JUnit builds a new instance for every test.
     */
    private final Device device = new Device();

    /** Signs in as a user whose home reply (the menu's yzlist, which the app reads the roles from) gives these roles. */
    private void signInAs(int client, int projectManager) throws IOException {
        // Loads the canned yzlist reply from the backend.data system property's folder, or from
        // stubs/backend/data when that property is unset. Feature.OrderedField keeps the file's
        // key order, so the re-serialised reply differs only in the two fields set below.
        JSONObject reply = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "mobilehandle/ccuser/newusrmain.ashx/yzlist.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        reply.put("clientStatus", client);
        reply.put("jingliStatus", projectManager);
        // Set before device.signIn, so the sign-in itself already receives the changed roles.
        Backend.answer("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", reply.toJSONString());
        device.signIn();
    }

    private void open(Class<?> screen) {
        // Builds a bare Intent with no extras, which suits only screens that load without caller
        // data. IntentDetailsActivity needs its extras and is started by hand further down.
        device.start(new Intent(device.current(), screen));
    }

    @Test
    public void aClientSeesTheFlowsPaymentDetails() {
        device.signIn();
        open(FinancialFlowListActivity.class);
        device.find("52000");
        device.click("客户首期款");
        assertTrue(device.current() instanceof FlowPaymentDetailsActivity);
        assertEquals("3101", Backend.last("financewaterdetail").get("id"));
        device.find("张先生");
    }

    @Test
    public void aManagerFollowsAPaymentToItsMaterialSheetAndPaidBill() throws IOException {
        // client 0 with projectManager 1 gives the manager role, which is needed before 项目付款 opens
        // PaymentDetailsActivity.
        signInAs(0, 1);
        open(FinancialFlowListActivity.class);
        device.click("项目付款");
        assertTrue(device.current() instanceof PaymentDetailsActivity);
        device.click("扣材料款");
        assertEquals("6301", Backend.last("getcljslist").get("ids"));
        device.click("CL20240503001");
        assertTrue(device.current() instanceof MaterialPaymentDetailsActivity);
        device.find("PPR水管");
        // Two backs leave the material sheet and its list, returning to the payment details where
        // 本期已付 is shown.
        device.back();
        device.back();
        device.click("本期已付");
        device.click("FK20240510001");
        assertTrue(device.current() instanceof PaidPaymentDetailsActivity);
        assertEquals("3103", Backend.last("alreadypaydetail").get("orderid"));
        device.find("李工长");
    }

    @Test
    public void aDeductionWithoutItsBillHasNoDetails() throws IOException {
        signInAs(0, 1);
        open(FinancialFlowListActivity.class);
        device.click("项目付款");
        device.click("质保金");
        assertEquals("暂无详情可看", Device.toast());
        // The toast appears and the screen stays on the payment details, which shows that a
        // deduction with no bill opens nothing.
        assertTrue(device.current() instanceof PaymentDetailsActivity);
    }

    @Test
    public void theDeductedDepositOpensItsBill() throws IOException {
        // Both role flags are 0, so this runs as neither client nor manager, and the deducted
        // deposit must still be reachable.
        signInAs(0, 0);
        open(FinancialFlowListActivity.class);
        device.click("项目付款");
        device.click("扣定金");
        assertEquals("6501", Backend.last("letterpaylist").get("id"));
        device.click("DJ20240402001");
        assertTrue(device.current() instanceof DeductedGoldPaymentDetailsActivity);
        device.find("预约定金");
    }

    @Test
    public void aFlowReplyWithAnErrorShowsItsMessageAndCloses() {
        Backend.answer("/newmobilehandle/finance.ashx?action=financewaterlist", "{\"status\":500,\"msg\":\"月份无效\"}");
        device.signIn();
        open(FinancialFlowListActivity.class);
        assertEquals("月份无效", Device.toast());
        // The error reply must close the flow list after the toast, so whatever activity is now
        // current must not be FinancialFlowListActivity.
        assertTrue(!(device.current() instanceof FinancialFlowListActivity));
    }

    @Test
    public void intentDetailsShowTheBillAndItsInvoices() {
        device.signIn();
        // Passes the extras a caller would set. orderId and bytype are ints here, and bytype
        // reaches the request as the text "10".
        device.start(new Intent(device.current(), IntentDetailsActivity.class).putExtra("id", "502")
                .putExtra("orderId", 3103).putExtra("bytype", 10).putExtra("title", "意向单详情"));
        assertEquals("10", Backend.last("alreadypaydetail").get("bytype"));
        device.find("6222000011112222");
        device.click("已开票数");
        assertTrue(device.current() instanceof TicketOpeningListDetailsActivity);
        device.find("FP20240518002");
    }

    @Test
    public void aFundsProjectShowsItsRepairs() {
        device.signIn();
        open(FundListActivity.class);
        device.click("阳光花园3栋1202");
        assertEquals("801", Backend.last("repairedetail").get("projectid"));
        // The warranty period shows as start and end dates joined by a hyphen, read from the
        // repair detail reply for project 801.
        device.find("2023-06-01-2025-06-01");
        device.click("插座松动");
        assertTrue(device.current() instanceof FundDetailsActivity);
        assertEquals("812", Backend.last("repaireinfodetail").get("id"));
        device.find("吴客服");
    }

    @Test
    public void aRepairShowsTheDepositDeductedApartFromThePayment() {
        device.signIn();
        open(FundListActivity.class);
        device.click("阳光花园3栋1202");
        device.click("插座松动");
        // Matches the screen dump exactly, newlines and two-space indents included, so the
        // customer payment 300 and the deducted repair fund 500 must be separate lines in this
        // order.
        assertTrue(device.screen().contains("客户付款\n  300\n  扣维修金\n  500\n"));
    }

    @Test
    public void aRefundOutOfWarrantySendsTheChosenProjects() {
        device.signIn();
        open(FundListActivity.class);
        device.click("保期外");
        // Switching to the out-of-warranty tab requests the project list with tabindex 1.
        assertEquals("1", Backend.last("repaireprojectlist").get("tabindex"));
        device.click("申请退款");
        assertEquals("请至少选择一项提交", Device.toast());
        // With nothing picked the refund is refused locally: the toast shows and no applyreturn
        // request is recorded.
        assertNull(Backend.last("applyreturn"));
        // This form of click uses both the view id and the project name, which picks one row's
        // check area, and the count becomes 已选1.
        device.click("fund_view", "碧桂园5栋902");
        device.find("已选1");
        device.click("全选");
        device.find("已选2");
        device.click("申请退款");
        device.click("确定");
        // After select-all, both project ids go in one comma-joined field in list order,
        // "801,803".
        assertEquals("801,803", Backend.last("applyreturn").get("projectidstr"));
    }

    @Test
    public void aRejectedRefundIsAppliedForAgain() {
        device.signIn();
        open(FundListActivity.class);
        device.click("退款记录");
        device.click("TK20240601001");
        assertTrue(device.current() instanceof RefundDetailsActivity);
        device.find("审核不通过");
        device.click("重新退维修基金");
        device.click("确定");
        // Re-applying from a rejected refund sends that refund's id, 91, instead of a list of
        // projects.
        assertEquals("91", Backend.last("applyreturn").get("id"));
    }

    @Test
    public void projectPaymentsSearchAndOpenAnInstalment() {
        device.signIn();
        open(ProjectPaymentListActivity.class);
        // The search field is found by its hint text. The enter call submits the search, and the
        // keyword is then sent in projectpaylist.
        device.type("搜索项目名称或客户姓名、电话", "翠湖");
        device.enter("翠湖");
        assertEquals("翠湖", Backend.last("projectpaylist").get("keyWord"));
        device.click("阳光花园3栋1202");
        assertEquals("501", Backend.last("projectpaydetail").get("projectid"));
        device.find("60000");
        // 尾款 is one instalment of the project, and it opens the payment details with that
        // instalment's id, 3106.
        device.click("尾款");
        assertTrue(device.current() instanceof PaymentDetailsActivity);
        assertEquals("3106", Backend.last("paydetail").get("id"));
    }

    @Test
    public void laborPaymentFromTheHomeMenuShowsALabourBill() {
        device.signIn();
        device.click("劳务付款");
        device.click("翠湖苑8栋301");
        device.click("劳务");
        // Opening the labour tab requests the project's labour list with type 1.
        assertEquals("1", Backend.last("getproejctlaowulist").get("type"));
        device.click("LW20240512001");
        device.find("SG20240501001");
        // The worker row inside the labour bill opens LaborDetailsActivity, and the bill's id,
        // 4401, is sent with the detail request.
        device.click("李工长");
        assertTrue(device.current() instanceof LaborDetailsActivity);
        assertEquals("4401", Backend.last("getproejctlaowudetail").get("id"));
        device.find("20平方米");
    }

    @Test
    public void mainMaterialSalesFromTheHomeMenuOpenAnIssuedMaterial() {
        device.signIn();
        device.click("主材销售");
        device.click("ZC20240508001");
        device.find("客厅瓷砖与卫浴");
        device.click("CK20240510001");
        assertEquals("7201", Backend.last("llckorderdetail").get("id"));
        device.click("抛釉地砖");
        assertTrue(device.current() instanceof SalesMaterialDetailsActivity);
        device.find("东鹏");
    }

    @Test
    public void projectListFromTheHomeMenuShowsAProjectsDeposits() {
        device.signIn();
        device.click("项目列表");
        device.click("阳光花园3栋1202");
        assertEquals("501", Backend.last("letterinfoprojectpaylist").get("projectid"));
        device.click("DJ20240418002");
        assertTrue(device.current() instanceof DeductedGoldDepositDetailsActivity);
        device.find("余款开工前付清");
    }

    @Test
    public void projectListSendsTheSearchAndTheChosenFilters() {
        device.signIn();
        device.click("项目列表");
        device.type("搜索项目名称或客户姓名、电话", "翠湖");
        device.enter("翠湖");
        assertEquals("翠湖", Backend.last("djprojectlist").get("keyWord"));
        device.click("时间");
        device.click("近一月");
        device.click("项目");
        device.click("我的");
        // Filters add up: after the time and project choices, the newest djprojectlist request
        // still keeps the earlier keyword. Choosing 近一月 sends datetimescree 2, and choosing 我的
        // sends scope 1.
        Backend.Request sent = Backend.last("djprojectlist");
        assertEquals("翠湖", sent.get("keyWord"));
        assertEquals("2", sent.get("datetimescree"));
        assertEquals("1", sent.get("scope"));
    }

    @Test
    public void paymentApplicationsFilterByTimeAndSelectAll() {
        device.signIn();
        device.click("付款申请");
        device.find("水电材料款 待付 5200");
        device.click("时间");
        device.click("近一月");
        // The time filter here uses the same datetimescree code, 2, for 近一月 as the project list
        // does.
        assertEquals("2", Backend.last("newpiesingleinfo").get("datetimescree"));
        device.click("全选");
        device.find("已选2");
    }

    @Test
    public void anAppliedRefundLeavesNothingChosen() {
        device.signIn();
        open(FundListActivity.class);
        device.click("保期外");
        device.click("fund_view", "碧桂园5栋902");
        device.click("申请退款");
        device.click("确定");
        // A confirmed refund clears the selection to 已选0. Pressing apply again therefore hits the
        // same check as an empty selection and gives the same toast.
        device.find("已选0");
        device.click("申请退款");
        assertEquals("请至少选择一项提交", Device.toast());
    }
}
