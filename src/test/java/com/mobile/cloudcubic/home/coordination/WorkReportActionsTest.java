/*
 * Tests 工作汇报 beyond writing a report: giving tasks, ending a task, editing and deleting drafts,
 * the statistics' department filter, dropping a default recipient, and a report reached from the
 * home search. tab and pickStartNow are shared steps; pickStartNow tries once more if the start
 * has become past. Several tests change one reply with Backend.answer just before the step that
 * needs it, some by reading the stored reply from the backend data folder and editing it. They
 * then check both what stays on screen and the request that was sent.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditDailyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DeailDepartmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** 工作汇报's other actions: tasks, drafts, the statistics' department, default recipients; a report found by the home search. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportActionsTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    /** A pager's tab: the tab view takes the tap that its title gets. */
    private void tab(String title) {
        ((View) device.find(title).getParent()).performClick();
        device.settle();
    }

    /** The start picker opens at the current minute; one that turns before 确定 makes it past, and a person picks again. */
    private void pickStartNow() {
        device.click("real_start_time");
        device.click("确定");
        // The toast is read right after 确定; only the past-start message leads to a second pick,
        // and otherwise the first pick stands.
        if ("开始时间不能小于当前时间！".equals(Device.toast())) {
            device.click("real_start_time");
            device.click("确定");
        }
    }

    @Test
    public void aTaskIsGivenToADepartmentsPeopleAndAMissingStartSendsNothing() {
        device.click("工作汇报");
        device.click("iv_add");
        device.click("tv_add_mission");
        device.type("et_title", "整理材料清单");
        device.type("et_content", "本周内完成");
        // Committing with a title and content but no start time shows the toast and sends no
        // addtask.
        device.click("tv_commit");
        assertEquals("开始时间不能为空！", Device.toast());
        assertNull(Backend.last("addtask"));
        device.click("line_add_copy");
        // tv_next beside 设计部 opens that department's people, loaded with departmentid 3.
        device.click("tv_next", "设计部");
        assertTrue(device.current() instanceof DeailDepartmentActivity);
        assertEquals("3", Backend.last("userlist").get("departmentid"));
        // Two backs return to the task form without choosing anyone to copy.
        device.back();
        device.back();
        // Executors: the select-all box ticks every department and person, and tv_check confirms
        // the choice.
        device.click("line_add_visible");
        device.touch("cb_check", "全选");   // the select-all box, as a finger taps it
        device.click("tv_check");
        pickStartNow();
        device.click("tv_commit");
        assertEquals("已生成任务", Device.toast());
        Backend.Request task = Backend.last("addtask");
        assertEquals("整理材料清单", task.get("title"));
        // executor is a list of id|n pairs: 3 (the department opened above) and 5 carry 1, and the
        // user ids 10031 and 10032 carry 2, in that order.
        assertEquals("3|1,5|1,10031|2,10032|2", task.get("executor"));
    }

    @Test
    public void aTaskGoesToPeopleTickedOneByOneAndAnUntickedOneIsLeftOut() {
        device.click("工作汇报");
        device.click("iv_add");
        device.click("tv_add_mission");
        device.type("et_title", "整理材料清单");
        device.type("et_content", "本周内完成");
        device.click("line_add_visible");
        // One person is ticked by tapping the row and another by their box, and both count, giving
        // 2 chosen.
        device.click("李经理");
        device.touch("cb_check", "王五");   // a person's tick box, as a finger taps it
        device.find("已选择：2人");
        device.click("tv_check");
        device.click("line_add_copy");
        // For copy, tapping the first person twice unticks them again, which leaves only the
        // second.
        device.click("李经理");
        device.click("王五");
        device.click("李经理");
        device.find("已选择：1人");
        device.click("tv_check");
        pickStartNow();
        device.click("tv_commit");
        assertEquals("已生成任务", Device.toast());
        Backend.Request task = Backend.last("addtask");
        // The executors hold both people, while shareid holds only the one left ticked for copy,
        // 10032.
        assertEquals("10031|2,10032|2", task.get("executor"));
        assertEquals("10032|2", task.get("shareid"));
    }

    @Test
    public void aTaskIsEndedFromItsDetails() {
        device.click("工作汇报");
        // The task list is under the 任务 tab.
        tab("任务");
        device.click("整理材料清单");
        assertTrue(device.current() instanceof MissionDeailActivity);
        device.click("all_operation_btn");
        // The first 结束任务 is the menu item and the second confirms it; finishtask sends the task's
        // id, 451.
        device.click("结束任务");
        device.click("结束任务");
        assertEquals("451", Backend.last("finishtask").get("id"));
        assertEquals("任务已结束", Device.toast());
    }

    @Test
    public void aDraftTakesTheDaysFiguresAndIsSubmittedAndAnotherDeleted() {
        device.click("工作汇报");
        // Every draft test ticks cb_mine before it opens the 草稿 tab.
        device.click("cb_mine");
        tab("草稿");
        // Deleting the weekly draft sends its id, 406.
        device.click("iv_delete", "周报草稿");
        device.click("tv_delete");
        assertEquals("406", Backend.last("delete").get("id"));
        device.click("日报草稿");
        assertTrue(device.current() instanceof DraftDetailActivity);
        // Tapping the day's customer follow-up loads today's work with module 1, and tv_check
        // takes the item into the draft.
        device.click("今日跟进客户");
        assertEquals("1", Backend.last("todaywork").get("module"));
        device.click("tv_check");
        device.click("tv_commit");
        // The commit edits draft 405 with status 1, and totayWork holds the item as title:content;
        // if the check fails, the message shows totayWork.
        Backend.Request draft = Backend.last("editdaily");
        assertEquals("405", draft.get("id"));
        assertEquals("1", draft.get("status"));
        assertTrue(draft.get("totayWork"), draft.get("totayWork").contains("今日跟进客户:跟进王先生（量房）"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void aDraftThatTheServerDoesNotDeleteStaysListed() {
        // A failed delete leaves the weekly draft in the list, so it can still be opened and its
        // detail requested.
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=delete", "{\"status\":500,\"msg\":\"删除失败\"}");
        device.click("工作汇报");
        device.click("cb_mine");
        tab("草稿");
        device.click("iv_delete", "周报草稿");
        device.click("tv_delete");
        assertEquals("删除失败", Device.toast());
        device.click("周报草稿");
        assertTrue(device.current() instanceof DraftDetailActivity);
        assertEquals("406", Backend.last("newdetail").get("id"));
    }

    @Test
    public void theDraftsStayListedWhenTheServerRefusesTheirReload() {
        device.click("工作汇报");
        device.click("cb_mine");
        tab("草稿");
        device.click("日报草稿");
        // The reload reply is changed after the draft is open, so only the reload that follows the
        // submit fails.
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=draft", "{\"status\":500,\"msg\":\"草稿加载失败\"}");
        device.click("tv_commit");   // a submitted draft reloads the drafts
        // pageIndex 1 shows that the submit reloads the list from its first page.
        assertEquals("1", Backend.last("draft").get("pageIndex"));
        device.find("草稿加载失败");
        // Once the error dialog is closed, the list still holds the weekly draft from the first
        // load.
        device.click("确定");
        device.click("周报草稿");
        assertTrue(device.current() instanceof DraftDetailActivity);
        assertEquals("406", Backend.last("newdetail").get("id"));
    }

    @Test
    public void aNextPageOfDraftsThatTheServerRefusesIsAskedForAgain() throws IOException {
        device.click("工作汇报");
        device.click("cb_mine");
        tab("草稿");
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=draft", "{\"status\":500,\"msg\":\"草稿加载失败\"}");
        // This pull asks for page 2, and the refused reply shows a dialog.
        device.pull("周报草稿", false);
        assertEquals("2", Backend.last("draft").get("pageIndex"));
        device.click("确定");
        // Restores the stored draft reply, read from the folder named by the backend.data
        // property, or from stubs/backend/data when that property is unset.
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=draft", new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "newmobilehandle/newcalenderprogramme.ashx/draft.json")), StandardCharsets.UTF_8));
        device.pull("周报草稿", false);
        // The retry asks for page 2 again, so a refused page does not move the page index on.
        assertEquals("2", Backend.last("draft").get("pageIndex"));
    }

    @Test
    public void aDraftsRequiredTextFieldIsTypedBeforeItIsSent() throws IOException {
        // Feature.OrderedField keeps the reply's keys in their original order when it is written
        // back with toJSONString.
        JSONObject reply = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "newmobilehandle/newcalenderprogramme.ashx/newdetail.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        // Adds one custom row with checkNull 1; its defaultContent text is how the field is found
        // below.
        reply.getJSONObject("data").put("calendrCustomRows", JSON.parseArray(
                "[{\"id\":7,\"type\":1,\"title\":\"客户反馈\",\"checkNull\":1,\"defaultContent\":\"请填写客户反馈\",\"remark\":\"\"}]"));
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail", reply.toJSONString());
        device.click("工作汇报");
        device.click("cb_mine");
        tab("草稿");
        device.click("日报草稿");
        // The required custom field is still empty, so the commit is blocked with a dialog.
        device.click("tv_commit");
        device.find("必填项不能为空！");
        assertNull(Backend.last("editdaily"));
        device.click("确定");
        // The field is found by that text, must be enabled, and is filled directly with setText.
        EditText feedback = (EditText) device.find("请填写客户反馈");
        assertTrue(feedback.isEnabled());
        feedback.setText("客户满意");
        device.click("tv_commit");
        // customEntityStr carries the typed value; if the check fails, the message shows the whole
        // string.
        assertTrue(Backend.last("editdaily").get("customEntityStr"), Backend.last("editdaily").get("customEntityStr").contains("客户满意"));
    }

    @Test
    public void theStatisticsTakeADepartmentAndADefaultRecipientIsDropped() {
        device.click("工作汇报");
        // Confirming the statistics' department filter sends department 3 as id for
        // dailystatistics.
        device.click("all_operation_btn");
        device.click("line_company_classify");
        device.click("确定");
        assertEquals("3", Backend.last("dailystatistics").get("id"));
        // 今日已提交 opens the people who submitted today, requested with type 1.
        device.click("今日已提交");
        assertEquals("1", Backend.last("notsubmitdata").get("type"));
        device.find("赵六");
        device.back();
        device.back();
        device.click("iv_add");
        device.click("tv_add_mission");
        // The copy list of a new task shows the default recipients.
        device.click("line_add_copy");
        ((View) device.find("李经理").getParent()).performLongClick();   // the row takes the long press
        device.settle();
        // tv_set removes the person as a default; the expected useridstr is the user id followed
        // by a space.
        device.click("tv_set");
        assertEquals("10031 ", Backend.last("cancledefaultuser").get("useridstr"));
        assertEquals("已取消默认", Device.toast());
    }

    @Test
    public void aReportFoundByTheSearchIsEditedAndResent() {
        // The home search is typed and then submitted with enter, and the report among the results
        // is tapped.
        device.click("searchtoser_tx1");
        device.type("home_search_edit", "张三");
        device.enter("home_search_edit");
        device.click("张三的日报 2026-12-13");
        assertTrue(device.current() instanceof DailyDetailsActivity);
        device.find("效果图待出");
        device.find("张三回复李经理：好的");
        // all_operation_btn on the report's details opens its edit page.
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditDailyActivity);
        device.type("et_need_help_work", "需要预算部报价和材料清单");
        device.click("btn_submit");
        // Saving edits report 401 and pushes a message to both copied people.
        Backend.Request edit = Backend.last("editdaily");
        assertEquals("401", edit.get("id"));
        assertEquals("需要预算部报价和材料清单", edit.get("helpWork"));
        assertEquals("10031,10032", Backend.last("pushmessage").get("shareids"));
        assertEquals("保存成功", Device.toast());
    }

    @Test
    public void aCopiedPersonRemovedFromAFoundReportIsLeftOutWhenItIsResent() {
        device.click("searchtoser_tx1");
        device.type("home_search_edit", "张三");
        device.enter("home_search_edit");
        device.click("张三的日报 2026-12-13");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditDailyActivity);
        // Tapping a copied person's picture removes them from the copy list.
        device.click("iv_daily_detail_people_pic", "李经理");
        device.click("btn_submit");
        // The edit and the push both carry only the remaining user id, 10032.
        assertEquals("10032", Backend.last("editdaily").get("shareId"));
        assertEquals("10032", Backend.last("pushmessage").get("shareids"));
    }
}
