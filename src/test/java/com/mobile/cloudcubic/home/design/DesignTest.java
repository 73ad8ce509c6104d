/*
 * Drives the design area of the app through Device, which taps labels and view ids, types into
 * fields and reports the current activity and last toast. Backend records every request the app
 * sends and serves canned replies. Backend.answer swaps in another reply for one URL, and some
 * tests swap one mid-test to reach an error path. Each test signs in, walks from a home-menu entry
 * to a design screen and then checks two things. One is where it landed, through device.current().
 * The other is what was sent, through Backend.last(action), which gives the newest request of that
 * action, or null when none was sent.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.CustomerGenearActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.EditDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditContractActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The design part's jobs from the home menu, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DesignTest {
    /**
     * A new Device is made for each test, because JUnit creates a fresh instance per test method,
     * so no screen state carries from one test to the next.
     */
    private final Device device = new Device();

    @Test
    public void designSchemesOpenAProjectsSketches() {
        device.signIn();
        device.click("设计方案");
        device.find("翠湖苑3栋1201");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof DesignSketchActivity);
        device.find("客厅效果图");
        // Backend.last("list") takes only the newest request with action list, so this passes only
        // if the sketch list was the last list request sent after the project row opened.
        assertEquals("501", Backend.last("list").get("pId"));
    }

    @Test
    public void aSketchShownAfterAFailedRefreshStillOpensInTheViewer() {
        // Set before sign-in so that the first sketch load gets exactly these two rows, which
        // gives the grid an index 1 to tap later.
        Backend.answer("/mobileHandle/myproject/designschemeitem.ashx?action=list", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":1,\"path\":\"/upload/keting.jpg\",\"title\":\"客厅效果图\"},{\"id\":2,\"path\":\"/upload/zhuwo.jpg\",\"title\":\"主卧效果图\"}]}}");
        device.signIn();
        device.click("设计方案");
        device.row("gencenter_list", 0);
        // From here on the same URL answers status 500, so the pull-to-refresh below fails while
        // the two sketches from the first load are still on screen.
        Backend.answer("/mobileHandle/myproject/designschemeitem.ashx?action=list", "{\"status\":500,\"msg\":\"效果图暂不可用\"}");
        device.pull("pullScrollview", true);
        device.find("效果图暂不可用");
        // Dismisses the error dialog first, because the grid cannot be tapped while the dialog is
        // showing.
        device.click("确定");
        device.row("sketch_grid", 1);
        assertTrue(device.current() instanceof PhotoViewActivity);
        // Row 1 is the second sketch, so the viewer must receive position 1 in its data bundle,
        // which shows the failed refresh did not empty the grid.
        assertEquals(1, device.current().getIntent().getBundleExtra("data").getInt("position"));
    }

    @Test
    public void schemesToDoOpenTheCustomersFile() {
        device.signIn();
        device.click("应做方案");
        device.click("碧水湾2栋301");
        assertTrue(device.current() instanceof CustomerGenearActivity);
        Backend.Request sent = null;
        // Keeps the last matching request, because each match overwrites sent. If no path ends in
        // myclientdetail.ashx, sent stays null and the next line fails with a NullPointerException
        // rather than an assertion error.
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("myclientdetail.ashx")) sent = r;
        assertEquals("601", sent.get("projectid"));
    }

    @Test
    public void enteringAMeasurementSendsItsFormFromTheProjectsMeasureList() {
        device.signIn();
        device.click("需做测量");
        device.row("gencenter_list", 0);
        device.find("初次量房");
        device.row("expand_listView", 0);
        assertTrue(device.current() instanceof MeasureDetailActivity);
        device.find("客厅");
        // Returns to the measure list, because the create button topayfor_created_tx is reached
        // from there and not from the detail screen.
        device.back();
        device.click("topayfor_created_tx");
        device.type("et_title", "复尺测量");
        device.type("tv_time", "2024-06-01");
        device.click("添加负责人");
        device.click("李设计");
        device.click("tv_create");
        assertEquals("创建成功", Device.toast());
        Backend.Request sent = Backend.last("addv1");
        assertEquals("701", sent.get("projectid"));
        assertEquals("复尺测量", sent.get("name"));
        assertEquals("2024-06-01", sent.get("date"));
        // dutyuser carries "15" rather than the picked name 李设计, so the form sends the chosen
        // person's id.
        assertEquals("15", sent.get("dutyuser"));
        // After a successful create the app is expected to be back on the measure list, not left
        // on CreateMeasureActivity.
        assertTrue(device.current() instanceof MeasureListActivity);
    }

    @Test
    public void aMeasurementToRedoIsEditedWithItsAreas() {
        device.signIn();
        device.click("需做测量");
        device.row("gencenter_list", 0);
        // Row 1 of the expandable list is a different measurement from row 0 opened in the test
        // above, and it opens the edit form with its areas.
        device.row("expand_listView", 1);
        device.type("et_opinion", "墙面需找平");
        device.click("tv_save");
        assertEquals("保存成功", Device.toast());
        Backend.Request sent = Backend.last("editv1");
        assertEquals("802", sent.get("id"));
        assertEquals("0", sent.get("submittype"));
        assertEquals("墙面需找平", sent.get("remark"));
        // The areas travel as one JSON string in the json field. A substring check finds area id
        // 91 whatever the order of the other members.
        assertTrue(sent.get("json").contains("\"id\":\"91\""));
        assertTrue(device.current() instanceof MeasureListActivity);
    }

    @Test
    public void aMeasurementNeedsItsNameDateAndResponsiblePerson() {
        device.signIn();
        device.click("需做测量");
        device.row("gencenter_list", 0);
        device.click("topayfor_created_tx");
        // Each press reports only the first missing field, in the order name, then time, then
        // responsible person. Filling one field per round walks through all three toasts.
        device.click("tv_create");
        assertEquals("请输入测量名称", Device.toast());
        device.type("et_title", "复尺测量");
        device.click("tv_create");
        assertEquals("请选择时间", Device.toast());
        device.type("tv_time", "2024-06-01");
        device.click("tv_create");
        assertEquals("请选择责任人", Device.toast());
        // A null here means that no addv1 request was recorded across all three rejected presses.
        assertNull(Backend.last("addv1"));
        assertTrue(device.current() instanceof CreateMeasureActivity);
    }

    @Test
    public void budgetsOpenTheCustomersDetails() {
        device.signIn();
        device.click("工程预算");
        device.find("碧桂园3栋1201");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof CustomerDefineDetailsActivity);
        Backend.Request sent = null;
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("myclientdetail.ashx")) sent = r;
        assertEquals("201", sent.get("projectid"));
    }

    @Test
    public void theDesignFileTabsShowTheProjectsDynamicsDelaysDepositsAndBudgets() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.find("平面方案初稿");
        device.click("延期");
        // The delay tab's list request must carry the same projectid as the design file that was
        // opened, 1001, and not a value from another screen.
        assertEquals("1001", Backend.last("list").get("projectid"));
        device.click("预算");
        device.find("初版预算");
        device.click("交定");
        // The tab label 交定 is clicked before the deposit entry 意向金, because the entry is only
        // listed once that tab is showing.
        device.click("意向金");
        assertTrue(device.current() instanceof ToPayForDetailsActivity);
        device.find("微信转账");
        assertEquals("1401", Backend.last("detailv1").get("id"));
    }

    @Test
    public void aBudgetFromTheDesignFileIsSubmittedAndARefusalShowsItsMessage() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("预算");
        device.click("初版预算");
        assertTrue(device.current() instanceof BudgetDetailsActivity);
        assertEquals("1501", Backend.last("detail").get("id"));
        device.find("186000.00");
        device.find("文档  2个");
        device.click("budget_examine_linear");
        assertEquals("1501", Backend.last("submit").get("id"));
        // The submit carries both the budget's own id, 1501, and the id of the project it belongs
        // to, 1001.
        assertEquals("1001", Backend.last("submit").get("projectid"));
        assertEquals("提交成功", Device.toast());

        // The first submit already succeeded with the default reply. Replacing only the submit
        // URL's reply makes the second press fail while the detail screen stays as it was loaded.
        Backend.answer("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=submit", "{\"status\":500,\"msg\":\"预算书缺少附件\"}");
        device.click("budget_examine_linear");
        device.find("预算书缺少附件");
    }

    @Test
    public void aDesignProgressIsEditedFromTheProjectsDesignFile() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof DesignSummaryActivity);
        device.find("业主：蒋先生");
        device.click("进度");
        device.click("平面方案");
        // all_operation_btn is the same view id on two screens. Here it opens the operations menu,
        // and on the edit screen further down it saves.
        device.click("all_operation_btn");
        device.click("编辑");
        assertTrue(device.current() instanceof EditDesignProgressActivity);
        device.type("progress_time", "12");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("edit");
        assertEquals("1201", sent.get("id"));
        // The name field was not typed into, yet it is sent, so the edit form is expected to
        // pre-fill from the chosen progress and send those loaded values back.
        assertEquals("平面方案", sent.get("name"));
        assertEquals("12", sent.get("time"));
        device.find("保存成功");
    }

    @Test
    public void aDesignProgressIsAddedToTheScheme() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("progress_created_tx");
        device.type("progress_name", "施工图");
        device.type("progress_time", "7");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("add");
        assertEquals("1001", sent.get("projectid"));
        assertEquals("施工图", sent.get("name"));
        assertEquals("7", sent.get("time"));
        device.find("创建成功");
    }

    @Test
    public void aProgressWithoutNameIsNotSent() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("平面方案");
        device.click("all_operation_btn");
        device.click("编辑");
        // Clears the pre-filled name by typing an empty string, which is the case the empty-name
        // check must catch.
        device.type("progress_name", "");
        device.click("all_operation_btn");
        assertEquals("进度名称不能为空!", Device.toast());
        assertNull(Backend.last("edit"));
    }

    @Test
    public void aContractIsEditedFromTheProjectsDesignFile() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("合同");
        device.click("设计合同");
        device.find("SJ-2024-001");
        device.click("measure_edit_linear");
        assertTrue(device.current() instanceof EditContractActivity);
        // Saving with no field touched must still send the code and total amount as they were
        // shown, so the edit form is checked to carry the loaded contract over.
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("edit");
        assertEquals("1601", sent.get("id"));
        assertEquals("SJ-2024-001", sent.get("code"));
        assertEquals("186000.00", sent.get("totalamount"));
        device.find("保存成功");
    }

    @Test
    public void aRefusedDesignFileShowsTheServersMessage() {
        device.signIn();
        // Set after sign-in but before the design stage is opened, so only the design tab request
        // gets the refusal while sign-in uses the normal reply.
        Backend.answer("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtabshow", "{\"status\":500,\"msg\":\"无权查看该项目\"}");
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.find("无权查看该项目");
    }
}
