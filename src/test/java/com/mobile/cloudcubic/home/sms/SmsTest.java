/*
 * Covers the SMS platform, starting from its home screen, which the @Before method opens after
 * signing in. The tests send to recipients chosen from customers or staff, take a chosen recipient
 * off, resend a record, work with templates, browse balance details with filters and paging,
 * transfer messages to colleagues, and recharge up to the payment SDK's answer. They find views by
 * id or text and check the parameters of the requests sent. Some steps call screen or fragment
 * handlers directly and then settle, in place of a gesture. One helper taps a row on the template
 * page that the pager currently shows.
 */
package com.mobile.cloudcubic.home.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.adapter.TemplatePagerAdapter;
import com.mobile.cloudcubic.home.sms.activity.SmsBalanceListActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsSendCountActivity;
import com.mobile.cloudcubic.home.sms.fragment.RecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 短信平台: balance, templates, sending to chosen customers, the sent records and the recharge up to the payment SDK. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
        device.click("短信平台");
    }

    @Test
    public void anSmsGoesToTheChosenCustomers() {
        // The home screen must show the balance, 120, before anything is tapped.
        device.find("120");
        device.click("tv_send");
        // The send screen is kept so the picker can be shown to return to this same instance
        // rather than a new one.
        Activity send = device.current();
        device.type("et_sms_send_content", "中秋快乐");
        device.click("tv_send");
        assertEquals("请添加收信人！", Device.toast());
        assertNull(Backend.last("addsend"));
        device.click("rela_add_personnel");
        device.click("所有客户");
        // Two 下级 taps go down two levels of the customer tree to reach 李业主.
        device.click("下级");
        device.click("下级");
        device.click("李业主");
        device.find("已选择1人");
        device.click("tv_check");   // the single-task send screen comes back with the chosen recipients
        assertTrue(device.current() == send);
        device.find("李业主");
        device.click("tv_send");
        // Each recipient is sent in teles as mobile|name.
        assertEquals("13900000001|李业主", Backend.last("addsend").get("teles"));
        assertEquals("中秋快乐", Backend.last("addsend").get("content"));
        device.find("短信已提交发送");
    }

    /**
     * In this reply 钱业主 has no mobile; choosing that customer must still count, bringing the total
     * to 2.
     */
    @Test
    public void aCustomerWithoutAMobileIsChosenBesideAnother() {
        Backend.answer("/mobileHandle/users/sms_terrace.ashx?action=getclientlist", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":1003,\"name\":\"钱业主\",\"initials\":\"Q\"},{\"id\":1001,\"name\":\"李业主\",\"mobile\":\"13900000001\",\"initials\":\"L\"}]}}");
        device.click("tv_send");
        device.click("rela_add_personnel");
        device.click("所有客户");
        device.click("下级");
        device.click("下级");
        device.click("钱业主");
        device.click("李业主");
        device.find("已选择2人");
    }

    @Test
    public void aColleagueIsChosenFromTheStaffUnderTheirLetters() {
        device.click("tv_send");
        Activity send = device.current();
        device.type("et_sms_send_content", "周六上午水电验收请到场");
        device.click("rela_add_personnel");
        device.click("在职员工");
        // The screen text is passed as the assertion message, so a failure prints what was shown;
        // each colleague appears as login, name, then department with mobile, then 选择.
        assertTrue(device.screen(), device.screen().contains("  sunqi\n  孙七\n  设计部 13900000001\n  选择\n  zhouba\n  周八\n"));
        device.click("孙七");
        device.find("已选择1人");
        device.click("tv_check");
        assertTrue(device.current() == send);
        device.find("孙七");
        device.find("已选择1人");
    }

    /**
     * Taking off the only chosen recipient brings the count to 0, and the send is then refused
     * again without any addsend request.
     */
    @Test
    public void aFingerOnAChosenRecipientsBoxTakesThemOff() {
        device.click("tv_send");
        device.type("et_sms_send_content", "中秋快乐");
        device.click("rela_add_personnel");
        device.click("所有客户");
        device.click("下级");
        device.click("下级");
        device.click("李业主");
        device.click("tv_check");
        device.click("rela_add_personnel");
        device.click("tv_result");   // 已选择1人: 已选收信人
        device.touch("rb", "李业主");   // the row's code, not the box alone, takes the tap
        device.click("确定");
        device.find("已选择0人");
        device.click("tv_send");
        assertEquals("请添加收信人！", Device.toast());
        assertNull(Backend.last("addsend"));
    }

    /**
     * Sending again fills in the record's two recipients, joined by commas, and its template id,
     * 5.
     */
    @Test
    public void aSentRecordIsSentAgainToItsRecipients() {
        device.click("已发送");
        device.click("节日祝福");
        assertEquals("3001", Backend.last("getsmsdetail").get("id"));
        device.find("共2位收信人");
        device.click("real_send_again");
        device.click("tv_send");
        assertEquals("13900000001|李业主,13900000002|赵业主", Backend.last("addsend").get("teles"));
        assertEquals("5", Backend.last("addsend").get("smstmpId"));
    }

    @Test
    public void templatesAndARechargeThePaymentSdkLeavesUnpaid() {
        device.click("短信模版");
        device.find("公司模板(2)");
        device.find("中秋快乐，阖家幸福");
        device.back();
        device.click("短信充值");
        device.click("tv_recharge");
        device.click("immediately_topay_btn");
        // The recharge offered first sends money 50 when it asks for an order number.
        assertEquals("50", Backend.last("getorderno").get("money"));
        // The payment SDK answers unpaid: the pay screen closes and the order is marked failed.
        for (int i = 0; i < 100 && Backend.last("updateorder") == null; i++) device.settle();
        // If no updateorder arrives within the 100 settles, Backend.last gives null here and the
        // test fails.
        assertEquals("2", Backend.last("updateorder").get("state"));
        assertEquals("3001", Backend.last("updateorder").get("id"));
    }

    @Test
    public void theRulesPageIsTheOneTheServerNames() {
        device.click("tv_sms_rule");
        assertEquals("http://m.rules-host.example/images/smsrule.png", shadowOf((WebView) device.find("webView_web")).getLastLoadedUrl());
    }

    /**
     * The balance details ask with userid 10001; a transfer row's detail opens by id 4002 and
     * lists each colleague with the count they got.
     */
    @Test
    public void theBalanceDetailsAndWhoGotATransfer() {
        device.click("tv_detail");
        assertEquals("10001", Backend.last("getyuelist").get("userid"));
        device.find("中秋快乐，阖家幸福");
        device.find("充值500条");
        device.click("details_tx", "转送给2位同事");
        assertEquals("4002", Backend.last("givesmsdetail").get("id"));
        device.find("李经理    100条");
    }

    @Test
    public void theBalanceIsFilteredByATypeFromThePanelItsHeaderOpens() {
        device.click("tv_detail");
        // 活动赠送 must be absent before any filter is set.
        assertTrue(device.screen().indexOf("活动赠送") < 0);
        device.click("const_all");   // 短信分类
        device.touch("radio_sms_classify", "短信充值");
        // Picking 短信充值 in the panel reloads the details with typeid 2.
        assertEquals("2", Backend.last("getyuelist").get("typeid"));
    }

    @Test
    public void everyTypeIsShownAgainOnceAllIsChecked() {
        device.click("tv_detail");
        device.click("const_all");
        device.touch("radio_sms_classify", "短信充值");
        device.click("全部");
        // Checking 全部 after a filter puts typeid back to 0.
        assertEquals("0", Backend.last("getyuelist").get("typeid"));
    }

    @Test
    public void aPageAfterAnArrowStepComesFromTheShownPeriod() {
        device.click("tv_detail");
        device.click("iv_left");
        // The arrow steps one period back and is sent as prevOrNext 1.
        assertEquals("1", Backend.last("getyuelist").get("prevOrNext"));
        ((SmsBalanceListActivity) device.current()).onPullUpToRefresh(null);   // as a pull-up on the list
        // settle lets the pull-up's request complete before it is read.
        device.settle();
        Backend.Request page = Backend.last("getyuelist");
        assertEquals("2", page.get("pageIndex"));
        // The next page is asked for within the period already shown, so prevOrNext is 0 and
        // paging does not step the period again.
        assertEquals("0", page.get("prevOrNext"));
    }

    @Test
    public void smsArePassedOnToChosenColleagues() {
        device.click("转送短信");
        device.click("云立方装饰城南分公司");
        // Tapping the branch asks for its departments with branchOfficeInfo 2.
        assertEquals("2", Backend.last("newdepartmentlist").get("branchOfficeInfo"));
        device.click("add_deparement_tx");
        assertEquals("请先选择同事", Device.toast());
        device.click("李经理");
        device.click("王五");
        device.click("add_deparement_tx");
        device.find("准备赠送给2位同事");
        device.click("tv_check_pass_on");
        assertEquals("请输入赠送条数！", Device.toast());
        device.type("et_send_conut", "100");
        device.find("200");   // 100 each for two colleagues
        device.click("tv_check_pass_on");
        device.click("tv_check");
        assertEquals("10031|李经理,10032|王五", Backend.last("givesms").get("userIdStr"));
        // duration carries the count per colleague, 100, not the total of 200 shown on screen.
        assertEquals("100", Backend.last("givesms").get("duration"));
        assertEquals("赠送成功", Device.toast());
        // A successful transfer returns to the SMS home screen.
        assertTrue(device.current() instanceof SmsHomeActivity);
    }

    @Test
    public void aRefusedTransferShowsTheServersWord() {
        // A 500 on givesms must show the server's msg and leave the user on the count screen.
        Backend.answer("/mobileHandle/users/sms_terrace.ashx?action=givesms", "{\"status\":500,\"msg\":\"余额不足\"}");
        device.click("tv_pass_on");
        device.click("李经理");
        device.click("add_deparement_tx");
        device.type("et_send_conut", "100");
        device.click("tv_check_pass_on");
        device.click("tv_check");
        device.find("余额不足");
        assertTrue(device.current() instanceof SmsSendCountActivity);
    }

    @Test
    public void oneRecipientsSendingInTheRecord() {
        device.click("已发送");
        device.click("节日祝福");
        device.click("tv_record");
        device.find("成功(2)");
        device.click("李业主");
        // Opening one recipient from the record asks getsolosmsdetail with id 1.
        assertEquals("1", Backend.last("getsolosmsdetail").get("id"));
        device.find("张三");
        device.find("2024-09-15 09:00");
    }

    /**
     * After a first load shows 李业主, the history reply is swapped for one with no rows and the 成功
     * tab is refreshed by calling its pull-down handler directly.
     */
    @Test
    public void aRecordRefreshedWithoutRowsShowsNoneOfTheOldOnes() {
        device.click("已发送");
        device.click("节日祝福");
        device.click("tv_record");
        device.find("李业主");
        Backend.answer("/mobilehandle/users/sms_terrace.ashx?action=getsmshistory",
                "{\"status\":200,\"data\":{\"cgcount\":0,\"shcount\":0,\"sbcount\":0,\"rows\":[]}}");
        RecordFragment succeeded = (RecordFragment) ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments().get(0);
        succeeded.onPullDownToRefresh((PullToRefreshScrollView) device.find("pullScrollview"));   // as a pull-down on the 成功 tab
        device.settle();
        // A pull-down asks for page 1 again, not the next page.
        assertEquals("1", Backend.last("getsmshistory").get("pageIndex"));
        device.find("成功(0)");
        assertEquals(0, ((ListView) device.find("lv_sms_classify")).getChildCount());   // no stale row left to tap
    }

    /**
     * The first of my templates opens by templateId 5. An empty edit is refused before
     * updatemsgtemplate; a filled one is sent with categoryid 1. A single delete follows by
     * templateId, then a ticked delete by tempIds.
     */
    @Test
    public void myTemplatesAreEditedAndDeleted() {
        device.click("短信模版");
        device.click("tv_mine_count");
        shownTemplatesRow(0);
        assertEquals("5", Backend.last("getsmstemplatedetail").get("templateId"));
        device.click("tv_edit");
        device.type("et_sms_content", "");
        device.click("tv_edit");
        assertEquals("模板内容不能为空！", Device.toast());
        assertNull(Backend.last("updatemsgtemplate"));
        device.type("et_sms_content", "国庆快乐，阖家幸福");
        device.click("tv_edit");
        assertEquals("国庆快乐，阖家幸福", Backend.last("updatemsgtemplate").get("content"));
        assertEquals("1", Backend.last("updatemsgtemplate").get("categoryid"));
        device.click("tv_delete");
        assertEquals("5", Backend.last("delesmstemplate").get("templateId"));
        // On the list, this view starts edit mode, and in edit mode the same view deletes.
        device.click("tv_delete");   // back on the list, 编辑: the rows take ticks
        device.click("check_box", "开工通知");
        device.click("tv_delete");   // 删除
        assertEquals("6", Backend.last("delesmstemplate").get("tempIds"));
        assertEquals("删除成功", Device.toast());
    }

    @Test
    public void selectAllAndItsClearingDeleteOnlyTheTickedTemplates() {
        device.click("短信模版");
        device.click("tv_delete");   // 编辑
        device.click("all_back_btn");   // 全选
        device.click("all_back_btn");   // 取消全选
        device.click("tv_delete");   // 删除
        // Select all followed by clear-all must leave no ticks, so the delete goes out with an
        // empty tempIds.
        assertEquals("", Backend.last("delesmstemplate").get("tempIds"));
        device.click("all_back_btn");   // 全选
        device.click("check_box", "节日祝福");
        device.click("tv_delete");
        // After select all, unticking 节日祝福 leaves 6 as the only id sent.
        assertEquals("6", Backend.last("delesmstemplate").get("tempIds"));
    }

    /** Taps row n of the template page shown (the pager keeps the other page beside it, with the same rows). */
    private void shownTemplatesRow(int n) {
        ViewPager pager = (ViewPager) device.find("vp_template");
        // getItem gives the fragment at the pager's current position, and that fragment's view is
        // the page on screen.
        View page = ((TemplatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ((ListView) page.findViewById(R.id.lv_sms_classify)).getChildAt(n).performClick();
        // settle lets the click's detail request run before the caller checks it.
        device.settle();
    }

    /**
     * Saving without a category is refused with a toast. A new category, 促销, is then added.
     * Picking 工地 afterwards makes the save send categoryid 2 with the typed name and content.
     */
    @Test
    public void aNewTemplateInANewCategory() {
        device.click("短信模版");
        device.click("tv_add_template");
        device.type("et_template_name", "开工提醒");
        device.type("et_sms_content", "明天上午九点开工");
        device.click("tv_save");
        assertEquals("请选择短信分类！", Device.toast());
        device.click("rela_sms_classify");
        device.click("all_operation_btn");   // 新增
        device.type("et_name", "促销");
        device.click("tv_submit");
        assertEquals("促销", Backend.last("addsmscategory").get("catagoryname"));
        device.click("确定");
        device.click("工地");
        device.click("tv_save");
        Backend.Request sent = Backend.last("addsmstemplate");
        assertEquals("2", sent.get("categoryid"));
        assertEquals("开工提醒", sent.get("tempname"));
        assertEquals("明天上午九点开工", sent.get("content"));
        assertEquals("添加成功", Device.toast());
    }
}
