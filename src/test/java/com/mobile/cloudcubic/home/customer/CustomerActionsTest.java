/*
 * Runs a signed-in Device through the actions on a customer: logging follow-ups, confirming or
 * cancelling reported visits, assigning a designer and helping clerks, giving a customer up,
 * handling contracts and saving a partner's intention. Tests click through screens, then check
 * recorded parameters. They look these up by action with Backend.last or, for posts that have no
 * action, by scanning Backend.requests. Some tests first swap a Backend answer, or start an
 * activity with an Intent whose data Bundle carries id, num and, where needed, title and number.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.mobile.cloudcubic.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A customer's own actions beyond the lists: following up, reporting, distributing, giving up, contracts. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActionsTest {
    private final Device device = new Device();

    /**
     * Runs before every test, so each one starts signed in.
     */
    @Before
    public void signIn() {
        device.signIn();
    }

    @Test
    public void aFollowUpIsLoggedWithItsFrequencyAndImportanceAndTheClerkIsTold() {
        device.click("我的客源");
        device.row("listView", 0);
        device.click("cust_genz");
        assertTrue(device.current() instanceof DocumentaryLogActivity);
        device.find("请带上户型图");
        device.click("all_operation_btn");
        // A submit before any date is picked must stop at a prompt, which the next click
        // dismisses.
        device.click("submit_btn");
        device.find("请选择跟单时间");   // the date still reads the layout's ---- / -- / --
        device.click("确定");
        device.click("id_discuss_time");
        // 每周一次 is sent as tallCount 2, and 重要 below as level 1.
        device.click("每周一次");
        device.click("id_importance_discuss");
        device.click("重要");
        device.type("adddisciprice_edit", "2026-12-20");
        device.type("adddepobeizhu_ed", "约周六量房");
        // Ticking the personnel box makes the submit also send a push request, whose push value is
        // ,1,.
        device.click("fb_personnel_check");
        device.click("submit_btn");
        Backend.Request log = null;
        // The log post has no action parameter, so it is found by method and path; the loop keeps
        // the last matching post.
        for (Backend.Request r : Backend.requests()) if ("POST".equals(r.method) && r.action == null && r.path.endsWith("mymerchandisdetail.ashx")) log = r;
        assertEquals("201", log.get("projectid"));
        assertEquals("2", log.get("tallCount"));
        assertEquals("1", log.get("level"));
        assertEquals("约周六量房", log.get("remarks"));
        assertEquals(",1,", Backend.last("push").get("push"));
        device.find("跟进成功");
    }

    @Test
    public void aReportedCustomersVisitIsConfirmedWithItsTimeAnotherCancelledAndOneDeleted() {
        device.click("所有客户");
        device.click("报备客户");
        device.find("华润城3栋0505");
        // Opens row 0's actions by swiping, so 到店操作 can be clicked.
        device.swipe("gencenter_list", 0);
        device.click("到店操作");
        device.click("确认到店");
        assertTrue(device.current() instanceof ReportArrivalActivity);
        // Confirming before any time is picked only toasts.
        device.click("confirm_the_store_tx");
        assertEquals("请选择到店时间", Device.toast());
        device.click("check_time_linear");
        device.click("确定");
        device.click("confirm_the_store_tx");
        // The confirm sends row 0's visit, treasure 901 under project 301, with isReach 1.
        Backend.Request visit = Backend.last("edittreasure");
        assertEquals("301", visit.get("projectId"));
        assertEquals("901", visit.get("treasureId"));
        assertEquals("1", visit.get("isReach"));
        // Cancelling row 1 uses the same action with isReach 0 and treasure 902.
        device.swipe("gencenter_list", 1);
        device.click("到店操作");
        device.click("取消到店");
        assertEquals("0", Backend.last("edittreasure").get("isReach"));
        assertEquals("902", Backend.last("edittreasure").get("treasureId"));
        device.swipe("gencenter_list", 0);
        device.click("删除");
        assertEquals("删除成功", Device.toast());
        // Deleting row 0 must have sent a deletereport request.
        assertTrue(Backend.last("deletereport") != null);
    }

    @Test
    public void aFollowUpWithoutItsReminderSendsNoReminder() {
        // Opens the new-log screen directly with id 201 and num 1, skipping the lists. No reminder
        // box is touched, so issendtrack must be 0.
        Bundle data = new Bundle();
        data.putInt("id", 201);
        data.putInt("num", 1);
        device.start(new Intent(device.current(), AddNewLogActivity.class).putExtra("data", data));
        device.type("adddisciprice_edit", "2026-12-20");
        device.type("adddepobeizhu_ed", "约周六量房");
        device.click("submit_btn");
        Backend.Request log = null;
        // This search does not check the action, so it takes the last post to the path.
        for (Backend.Request r : Backend.requests()) if ("POST".equals(r.method) && r.path.endsWith("mymerchandisdetail.ashx")) log = r;
        assertEquals("0", log.get("issendtrack"));
    }

    @Test
    public void aFollowUpLeftUnsentIsKeptAsADraft() {
        device.click("我的客源");
        device.row("listView", 0);
        device.click("cust_genz");
        device.click("all_operation_btn");
        device.type("adddepobeizhu_ed", "约周六量房");
        // Leaves by back with text typed; reopening the screen must bring the text back.
        device.back();
        device.click("all_operation_btn");
        device.find("约周六量房");
    }

    @Test
    public void aCancelledVisitKeepsEveryReportOnTheList() {
        device.click("所有客户");
        device.click("报备客户");
        device.swipe("gencenter_list", 1);
        device.click("到店操作");
        device.click("取消到店");
        assertEquals("902", Backend.last("edittreasure").get("treasureId"));
        // The cancelled report is still listed afterwards.
        device.find("华润城3栋0505");
    }

    @Test
    public void aFilesReportsAndVisitsAreListedAndAVisitWithdrawn() {
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("report_details_linear");
        assertTrue(device.current() instanceof ReportHistoryActivity);
        device.find("备注：周六看方案");
        // Clicks the store_view in the row holding that remark, and confirming withdraws visit 911
        // with isReach 0.
        device.click("store_view", "备注：带户型图");
        device.click("确认");
        assertEquals("911", Backend.last("edittreasure").get("treasureId"));
        assertEquals("0", Backend.last("edittreasure").get("isReach"));
        device.back();
        device.click("tothestore_linear");
        assertTrue(device.current() instanceof ReportNumberOfStoresActivity);
        // The visits screen loads its list for the file's project 201.
        assertEquals("201", Backend.last("reachlist").get("projectId"));
        device.find("2026-11-28 10:10");
    }

    @Test
    public void aFileIsGivenADesignerAndHelpingClerks() {
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("choise_clerk_linear");
        device.click("分配设计师");
        device.click("李设计");
        // Picking the designer sends resingle 1 and that person's userId 15.
        Backend.Request given = Backend.last("distribution");
        assertEquals("1", given.get("resingle"));
        assertEquals("15", given.get("userId"));
        device.find("分配成功");
        device.click("确定");
        device.click("choise_clerk_linear");
        device.click("分配辅助业务员");
        device.find("协助跟进");
        device.click("all_operation_btn");
        String helpers = Backend.last("saveauxiliaryclerk").get("auxiliary");
        // auxiliary is JSON text. Only the helper's userid and rate are checked, as substrings, so
        // key order and other fields do not matter; the whole string is the failure message.
        assertTrue(helpers, helpers.contains("\"userid\":10031") && helpers.contains("\"rate\":\"30\""));
        assertEquals("保存成功", Device.toast());
    }

    @Test
    public void aReportedCustomerIsGivenUpOnlyWithACompetitor() {
        device.click("客户报备");
        device.row("gencenter_list", 0);
        device.click("cust_disposable");
        assertTrue(device.current() instanceof DisposableActivity);
        device.find("价格太高");
        // Submitting with no competitor chosen shows a prompt and sends no qidan.
        device.click("submit_titx");
        device.find("请选择竞争对手");
        assertNull(Backend.last("qidan"));
        device.click("确定");
        device.click("choise_linear");
        device.click("业之峰");
        device.click("all_operation_btn");
        device.click("确定");
        device.type("reason_ed", "已在别家签约");
        device.click("submit_titx");
        Backend.Request qidan = Backend.last("qidan");
        assertEquals("201", qidan.get("projectid"));
        // The chosen competitor goes as id 2 together with the typed reason.
        assertEquals("2", qidan.get("competitorID"));
        assertEquals("已在别家签约", qidan.get("remarks"));
        device.find("转弃单成功");
    }

    @Test
    public void aReportedCustomerHasNoContractsAndANumberThreeCustomersAreSubmittedDeletedAndAdded() {
        device.click("客户报备");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof CustomerGenearActivity);
        assertFalse(device.find("contract_btn").isShown());   // the screen shows 合同管理 for numbers 3 and 7 only
        assertFalse(device.find("cust_disposable").isShown());
        device.back();
        // No list of the app's opens a customer under number 3 or 7: the details screen is opened as its code reads them.
        Bundle data = new Bundle();
        data.putString("title", "客户详情");
        data.putInt("id", 201);
        data.putInt("num", 1);
        // number is the string 3, the value that makes the screen offer 合同管理.
        data.putString("number", "3");
        device.start(new Intent(device.current(), CustomerGenearActivity.class).putExtra("data", data));
        assertTrue(Device.onScreen(device.find("合同管理")));
        device.click("合同管理");
        device.click("设计合同");
        device.click("contract_operation_btn");
        // Submitting the design contract sends actiontype 1.
        assertEquals("1", Backend.last("submit").get("actiontype"));
        device.click("确定");
        device.back();
        // Deleting row 0 asks for a confirmation before sending delete with id 1601.
        device.swipe("gencenter_list", 0);
        device.click("删除");
        device.click("确定");
        assertEquals("1601", Backend.last("delete").get("id"));
        device.click("确定");
        device.click("all_operation_btn");
        device.click("设计合同");
        device.click("contractsave_btn");
        // With required fields empty, save only toasts and sends no add.
        assertEquals("必填项不能为空！", Device.toast());
        assertNull(Backend.last("add"));
        // Fields are found by their hint text.
        device.type("请输入编号  示范：Y-2017-001", "SJ-2026-003");
        device.type("请输入金额", "15000");
        device.click("请选择日期");
        device.click("OK");
        // A second entry under the same hint ends up as firstprice 5000 while totalamount keeps
        // 15000, as the checks below require.
        device.type("请输入金额", "5000");
        device.click("contractsave_btn");
        Backend.Request add = Backend.last("add");
        assertEquals("SJ-2026-003", add.get("code"));
        assertEquals("15000", add.get("totalamount"));
        assertEquals("5000", add.get("firstprice"));
        device.find("创建成功");
    }

    @Test
    public void aFollowUpOpensWithItsReplies() {
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("客户来店看了样板间");
        // Opening the follow-up row asks for its detail by id 401, and the reply then shows in the
        // replier-回复-recipient form.
        assertEquals("401", Backend.last("trackingdetail").get("id"));
        device.find("王设计 回复 李业务：");
        device.find("我来出方案");
    }

    @Test
    public void aSourceForThePlatformAlsoNotifiesItAndAPartnersIntentionIsSaved() {
        device.click("客源录入");
        ((Spinner) device.find("spinner_comp")).setSelection(2);
        device.settle();
        device.type("jinname_ed", "万科城");
        device.type("yezhuname_ed", "赵六");
        device.type("yezhuphone_ed", "13977778888");
        device.click("all_operation_btn");
        assertEquals("CLOUD", Backend.last("add").get("companycode"));
        // That choice also sends a sendEmailSms request with the same code.
        assertEquals("CLOUD", Backend.last("sendEmailSms").get("companyCode"));
        device.click("确定");
        device.back();
        device.click("我的客源");
        device.row("listView", 0);
        device.click("合作单位");
        // The partner screen loads by the customer's projectInfoId 201.
        assertEquals("201", Backend.last("detail").get("projectInfoId"));
        device.find("深圳美居装饰");
        device.click("curupdate_btn");
        device.type("yix_edit", "有意向签约");
        device.click("cust_update");
        assertEquals("有意向签约", Backend.last("update").get("joinintention"));
        device.find("保存成功");
    }

    @Test
    public void aFilesProjectStateIsShown() {
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("projectstate_linear");
        assertTrue(device.current() instanceof ProjectStateActivity);
        // The state request has no action to look it up by, so the last recorded request is taken
        // and its path is checked.
        Backend.Request state = Backend.requests().get(Backend.requests().size() - 1);
        assertTrue(state.path, state.path.endsWith("myclientprojectStatu.ashx"));
        assertEquals("201", state.get("projectid"));
        device.find("已签意向书");
    }

    @Test
    public void aReplyLoggedWithoutTheFullWidthColonIsListed() {
        // The memo has an ASCII colon after the name, and the whole memo must still be listed as
        // it is.
        Backend.answer("/mobileHandle/client/mymerchandisdetail.ashx", "{\"status\":200,\"data\":{\"clientname\":\"钱七\",\"rows\":[{\"year\":\"2026\",\"month\":\"12\",\"memos\":["
                + "{\"trackingLogId\":413,\"userName\":\"王设计\",\"subMemo\":\"回复@李业务:方案周五给\",\"createTime\":\"2026-12-09 09:00\",\"imageRows\":[]}]}]}}");
        device.click("我的客源");
        device.row("listView", 0);
        device.click("cust_genz");
        device.find("回复@李业务:方案周五给");
    }

    @Test
    public void aFollowUpWithoutANextDateOpens() {
        // The detail row has no next-date field; the screen must still open and show the user
        // name.
        Backend.answer("/mobileHandle/client/myclientdetail.ashx?action=trackingdetail",
                "{\"status\":200,\"data\":{\"rows\":[{\"id\":401,\"userName\":\"李业务\",\"remark\":\"客户来店看了样板间\",\"trackingLogImageRows\":[]}]}}");
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("客户来店看了样板间");
        assertEquals("401", Backend.last("trackingdetail").get("id"));
        device.find("李业务");
    }

    @Test
    public void aCompetitorTickedBeforeASearchIsSentOnce() {
        device.click("客户报备");
        device.row("gencenter_list", 0);
        device.click("cust_disposable");
        device.click("choise_linear");
        device.click("业之峰");
        device.click("all_operation_btn");
        device.click("确定");
        device.click("choise_linear");   // opens with 业之峰 ticked
        // The search narrows the list, and the earlier tick must still reach qidan as a single
        // competitor, id 2 with its name.
        device.type("搜索", "业");
        device.enter("业");
        device.click("all_operation_btn");
        device.click("确定");
        device.type("reason_ed", "已在别家签约");
        device.click("submit_titx");
        assertEquals("2", Backend.last("qidan").get("competitorID"));
        assertEquals("业之峰", Backend.last("qidan").get("competitorName"));
    }

    @Test
    public void anIntentionUpdateKeepsTheCustomersAnonymity() {
        device.click("我的客源");
        device.row("listView", 1);
        device.click("curupdate_btn");
        device.type("yix_edit", "有意向签约");
        device.click("cust_update");
        // The update for row 1 must carry isanonymity 0.
        assertEquals("0", Backend.last("update").get("isanonymity"));
    }
}
