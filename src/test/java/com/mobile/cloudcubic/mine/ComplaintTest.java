/*
 * Tests the owner complaint screens reached through the me tab: listing, opening, resolving and
 * rating a complaint, creating one and reloading the project picker. openComplaints signs in and
 * lands on ComplaintHomeActivity. Each test checks the recorded request for its action
 * (gettsdetail, issolve, appraise, addcomplain, projectlist) and the toasts. Replies are set with
 * Backend.answer before the screen that reads them. One example is a gettsdetail reply with status
 * 1 and pjstatus 0, which is the complaint the rating test opens and finds 立即评价 on.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintDetailActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintHomeActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.SelectProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



import backend.Backend;

/** The owner's complaints from the me tab: the list, one complaint's details, resolving it, making one. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    private final Device device = new Device();


    private void openComplaints() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("my_owner_feekback_re");
        assertTrue(device.current() instanceof ComplaintHomeActivity);
    }

    @Test
    public void aComplaintOpensWithItsRepliesAndIsResolved() {
        openComplaints();
        device.find("工人迟到两小时");
        device.row("lv_question", 0);
        assertTrue(device.current() instanceof ComplaintDetailActivity);
        assertEquals("11", Backend.last("gettsdetail").get("articleid"));
        device.find("TS20261120001");
        device.find("已安排师傅明天上门");
        assertEquals("", ((TextView) device.find("all_operation_btn")).getText().toString());   // the title bar's operation does nothing here
        // 问题已解决 opens a confirmation whose tv_check sends issolve with the complaint id.
        device.click("问题已解决");
        device.click("tv_check");
        assertEquals("11", Backend.last("issolve").get("articleid"));
        assertEquals("已确认解决", Device.toast());
    }

    @Test
    public void aResolvedComplaintIsRatedWithTheStarsGiven() {
        Backend.answer("/mobileHandle/client/myclientadvice.ashx?action=gettsdetail", "{\"status\":200,\"data\":{\"ordercode\":\"TS20261120001\","
                + "\"projectName\":\"阳光花园3栋502\",\"categoryName\":\"施工质量/渗水\",\"zhaiyao\":\"卫生间墙面渗水\",\"pjstatus\":0,\"status\":1,\"strstatus\":\"已解决\"}}");
        openComplaints();
        device.row("lv_question", 0);
        device.click("立即评价");
        device.click("提交");
        // Submitting with no stars is refused before sending: the toast shows and appraise stays
        // unrecorded.
        assertEquals("请选择评价分数!", Device.toast());
        assertNull(Backend.last("appraise"));
        // The touch at 0.7 gives a score of 4, as the sent fenshu shows, labelled 满意.
        device.touch("ratingView", 0.7f);
        device.find("满意");
        device.type("et_juadge_content", "师傅很准时");
        device.click("提交");
        assertEquals("4", Backend.last("appraise").get("fenshu"));
        assertEquals("师傅很准时", Backend.last("appraise").get("remarks"));
        assertEquals("11", Backend.last("appraise").get("articleid"));
        assertEquals("评价成功", Device.toast());
    }

    @Test
    public void aNewComplaintSendsThePickedCategoryProjectAndText() {
        openComplaints();
        device.click("tv_submit");
        device.click("tv_classify");
        // Category and subcategory are picked in turn; for the pick shown as 施工质量/渗水 the request
        // carries 101.
        device.click("施工质量");
        device.click("渗水");
        device.find("施工质量/渗水");
        device.click("tv_project");
        device.row("lv_projcet", 0);
        device.find("阳光花园3栋502");
        device.type("et_issue", "墙面发霉");
        device.click("tv_submit");
        assertEquals("101", Backend.last("addcomplain").get("category"));
        assertEquals("201", Backend.last("addcomplain").get("projectid"));
        assertEquals("墙面发霉", Backend.last("addcomplain").get("content"));
        assertEquals("投诉已提交", Device.toast());
        // After a successful submit the app returns to the list screen.
        assertTrue(device.current() instanceof ComplaintHomeActivity);
    }

    @Test
    public void aComplaintWithoutCategoryIsRefusedAndAListErrorShowsItsMessage() {
        openComplaints();
        device.click("tv_submit");
        device.type("et_issue", "墙面发霉");
        // With no category picked, the app refuses locally, stays on the create screen and sends
        // nothing.
        device.click("tv_submit");
        assertEquals("问题类型不能为空！", Device.toast());
        assertTrue(device.current() instanceof ComplaintCreateActivity);
        assertNull(Backend.last("addcomplain"));
        // The failing list reply is set before backing out twice and reopening, so the reopened
        // list's request receives it.
        Backend.answer("/mobileHandle/client/myclientadvice.ashx?action=getadvicelist", "{\"status\":500,\"msg\":\"投诉列表暂不可用\"}");
        device.back();
        device.back();
        device.click("my_owner_feekback_re");
        device.find("投诉列表暂不可用");
    }

    @Test
    public void aReloadWithNoProjectsLeavesNoneToPick() {
        openComplaints();
        device.click("tv_submit");
        device.click("tv_project");
        device.find("阳光花园3栋502");
        Backend.answer("/mobileHandle/client/myclientadvice.ashx?action=projectlist", "{\"status\":200,\"data\":{\"list\":[]}}");
        // This pull causes a second projectlist request, counted below. Its empty list must remove
        // the row shown before.
        device.pull("pullScrollview", true);
        assertEquals(2, Backend.requests().stream().filter(r -> "projectlist".equals(r.action)).count());
        assertTrue(device.current() instanceof SelectProjectActivity);
        // device.screen() is the assertion message, so a failure shows what was left on screen.
        assertFalse(device.screen(), device.screen().contains("阳光花园3栋502"));
    }
}
