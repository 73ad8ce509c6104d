/*
 * Drives the work-report screens through a signed-in Device and checks two things: the texts that
 * show, and the request parameters Backend records, read back by action name through Backend.last.
 * Each test starts on the reports list that openReports opens. Some tests first replace an answer
 * with Backend.answer so that the next screen loads changed data. detail() reads the served detail
 * of report 401 from disk so a test can change one field and serve the rest unchanged.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** 工作汇报 from the home menu: the daily reports, a report's details and comments, writing one. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Device and no screen
     * state carries over between tests.
     */
    private final Device device = new Device();

    /**
     * Runs before every test, so each one begins signed in on the reports list.
     */
    @Before
    public void openReports() {
        device.signIn();
        device.click("工作汇报");
    }

    @Test
    public void aReportsDetailsTakeAComment() {
        device.click("张三的日报");
        assertTrue(device.current() instanceof ReportDeailActivity);
        // The detail request must name the clicked report, whose id in the served data is 401.
        assertEquals("401", Backend.last("newdetail").get("id"));
        assertTrue(Device.onScreen(device.find("完成王先生家设计初稿")));   // each section's text and today's tasks, not rows that hold a screen
        assertTrue(Device.onScreen(device.find("回访李女士")));
        assertTrue(Device.onScreen(device.find("明天与客户确认方案")));
        device.find("不错，继续跟进");
        // Sending with the reply field still empty must only toast; Backend.last("addReply")
        // staying null shows that no reply request went out.
        device.click("tv_send");
        assertEquals("回复内容不能为空！", Device.toast());
        assertNull(Backend.last("addReply"));
        // Once text is typed, the same send carries it as replyContent together with the report's
        // id 401.
        device.type("et_reply", "收到");
        device.click("tv_send");
        assertEquals("收到", Backend.last("addReply").get("replyContent"));
        assertEquals("401", Backend.last("addReply").get("id"));
    }

    /** The stand-in's detail of report 401, whose data the test then changes and gives back. */
    private static JSONObject detail() throws IOException {
        // The directory comes from the backend.data system property, or stubs/backend/data when it
        // is unset, and the bytes are decoded as UTF-8. Feature.OrderedField keeps the keys in
        // file order, so toJSONString writes the changed object back in that order.
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "newmobilehandle/newcalenderprogramme.ashx/newdetail.json")), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    @Test
    public void aReportsSingleLineSectionShowsItsText() throws IOException {
        JSONObject reply = detail();
        // Index 1 is the second template row; setting its type to 1 sends the screen down its
        // single-line branch, and that section's text must still show.
        reply.getJSONObject("data").getJSONArray("templatesRow").getJSONObject(1).put("type", 1);
        // Replaces the newdetail answer, so the click below loads the changed report instead of
        // the file as read.
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail", reply.toJSONString());
        device.click("张三的日报");
        assertTrue(Device.onScreen(device.find("明天与客户确认方案")));
    }

    @Test
    public void aReplyToAReplyWithoutTextOrNamedPersonIsShown() throws IOException {
        JSONObject reply = detail();
        // The first reply gets one child whose replyUserName and content are both empty. The row
        // must still render the sender's name followed by 回复:.
        reply.getJSONObject("data").getJSONArray("rows").getJSONObject(0).put("childList",
                JSON.parseArray("[{\"id\":2,\"name\":\"张三\",\"replyUserName\":\"\",\"content\":\"\"}]"));
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail", reply.toJSONString());
        device.click("张三的日报");
        device.find("张三回复:");
    }

    @Test
    public void writingADailyReportSendsItToTheDefaultRecipient() {
        device.click("iv_add");   // 创建日报 belongs to the empty list; with reports listed the title's add opens the kinds
        device.click("tv_add_daily");
        device.type("et_content", "完成两套方案");
        // The tomorrow-plan prompt must be visible before any time is picked.
        assertTrue(Device.onScreen(device.find("请填写明日计划")));
        device.click("all_view", "明日计划");   // 明日计划 takes a time from its dialog
        device.click("确定");
        device.click("tv_commit");
        assertEquals("完成两套方案", Backend.last("adddaily").get("content1"));
        // content2 holds whatever time the dialog supplied, so only its yyyy-MM-dd HH:mm shape is
        // checked, not a value.
        assertTrue(Backend.last("adddaily").get("content2").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // No recipient is picked in this test, so shareid carries the default one in the form
        // id|number.
        assertEquals("10031|2", Backend.last("adddaily").get("shareid"));
        assertEquals("1", Backend.last("adddaily").get("status"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void passingReportsOnPicksTheNextLevelAndSavesTheReminders() {
        device.click("all_operation_btn");
        device.click("all_operation_btn");
        device.find("每日 18:00");
        device.click("tv_select_next_day");
        device.find("李经理");
        device.click("王五");
        // Adding a second person after the one already loaded makes dayreminduseridstr list both
        // ids, comma-joined with the loaded id first; the daily reminder stays on at 18:00.
        device.click("add_deparement_tx");
        assertTrue(device.current() instanceof NextLevelSettingActivity);
        device.click("all_operation_btn");
        assertEquals("10031,10032", Backend.last("setremind").get("dayreminduseridstr"));
        assertEquals("1", Backend.last("setremind").get("isopendayremind"));
        assertEquals("18:00", Backend.last("setremind").get("dayreminddate"));
    }

    @Test
    public void aReminderLoadedOffShowsNoRowsWhileOneLoadedOnShowsItsRows() {
        // Daily is on and monthly is off in this answer, so the month rows must be hidden even
        // though their date is present.
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=myremind",
                "{\"status\":200,\"data\":{\"isOpenDayRemind\":1,\"dayRemindDate\":\"18:00\",\"isOpenMonthRemind\":0,\"monthReminDate\":\"2,17:30\"}}");
        device.click("统计");
        device.click("设置");
        assertTrue(Device.onScreen(device.find("每日 18:00")));
        assertTrue(Device.onScreen(device.find("tv_select_next_day")));
        // isShown is false when the view or any of its parents is not VISIBLE, so this checks that
        // the month rows are hidden while still existing in the hierarchy.
        assertFalse(device.find("tv_select_next_month").isShown());
        assertFalse(device.find("tv_remind_time_month").isShown());
    }

    @Test
    public void theRemindersShowTheirLoadedTimesAndSaveAPickedWeekTimeWithTheLoadedPeople() {
        device.click("统计");
        device.click("设置");
        // These texts come from the default served reminder data.
        assertTrue(Device.onScreen(device.find("每周六 12:00")));
        assertTrue(Device.onScreen(device.find("每月最后一天 17:30")));
        device.click("tv_remind_time_week");
        View wheel = device.find("wheelView_day");   // the week days' wheel, turned five rows on from 每周星期一
        long down = SystemClock.uptimeMillis();
        // x and y are the wheel's centre. row is 40 dp in pixels, so one step moves one row at any
        // density; at density 2, row is 80 px and the drag covers 400 px.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, row = 40 * wheel.getResources().getDisplayMetrics().density;
        // Six events: i = 0 presses at the centre, and i = 1 to 5 each move up one more row, 10 ms
        // apart, so the wheel turns five rows.
        for (int i = 0; i <= 5; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y - i * row, 0);
            wheel.dispatchTouchEvent(e);
            // Each obtained event is recycled once it has been dispatched.
            e.recycle();
        }
        device.click("确定");
        // Five rows on from Monday lands on Saturday, and the time shown is 18:00.
        device.find("每周星期六 18:00");
        assertTrue(Device.onScreen(device.find("保存")));
        device.click("保存");
        // The week is saved as day number and time, 6 for Saturday. The month value and each
        // reminder's person id stay as they were loaded.
        assertEquals("6,18:00", Backend.last("setremind").get("weekreminddate"));
        assertEquals("2,17:30", Backend.last("setremind").get("monthreminddate"));
        assertEquals("10031", Backend.last("setremind").get("dayreminduseridstr"));
        assertEquals("10032", Backend.last("setremind").get("weekreminduseridstr"));
        assertEquals("10020", Backend.last("setremind").get("monthreminduseridstr"));
    }
}
