/*
 * Tests the 在线验收 and 工地评分 entries, which open the same project list for a site. The list is loaded
 * with action ys for acceptance and pf for scoring. From there, the site's 验收 tab creates and
 * submits an acceptance and refuses a new one while rectification is open. The 评分 tab opens a
 * stage's scores and sends a comment. Requests are read with `Backend.last` by action, or with
 * `lastTo` by path.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.ImeCommentActivity;
import com.mobile.cloudcubic.home.project.ScoreListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.CreateAcceptanceProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 在线验收 and 工地评分: the shared project list opens a site's file, whose tabs accept and score it. */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceAndScoreTest {
    private final Device device = new Device();

    /**
     * Walks every recorded request and keeps the last one whose path matches, ignoring case. It
     * returns null if none match. The comment request is found by its path rather than by an
     * action.
     */
    private Backend.Request lastTo(String path) {
        Backend.Request found = null;
        for (Backend.Request r : Backend.requests()) if (r.path.equalsIgnoreCase(path)) found = r;
        return found;
    }

    @Test
    public void anAcceptanceIsCreatedAndSubmitted() {
        device.signIn();
        device.click("在线验收");
        assertEquals("ys", Backend.last("ys").action);
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("水电验收");
        assertTrue(device.current() instanceof AcceptanceProjectChildActivity);
        device.find("第1次验收");

        device.click("id_create_acceptance_bt");
        assertTrue(device.current() instanceof CreateAcceptanceProject);
        device.find("线管横平竖直，强弱电分开");
        device.click("immediately_submit");
        // The new acceptance is submitted under acceptId 95.
        assertEquals("95", Backend.last("submit").get("acceptId"));
        device.find("验收已提交");
    }

    @Test
    public void noNewAcceptanceWhileItsRectificationIsOpen() {
        // remouldIsEnd 0 marks the rectification as open, and that blocks a new acceptance.
        Backend.answer("/newmobilehandle/constructionAccept.ashx?action=chillist",
                "{\"status\":200,\"data\":{\"remouldIsEnd\":0,\"row\":[{\"name\":\"第1次验收\",\"submitStateStr\":\"已提交\",\"chilrows\":[]}]}}");
        device.signIn();
        device.click("在线验收");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("水电验收");
        device.click("id_create_acceptance_bt");
        // The toast appears, the screen stays on the child list, and no newchillist request is
        // sent.
        assertEquals("验收整改未完成，不得再次进行验收，整改完成后方可验收。", Device.toast());
        assertTrue(device.current() instanceof AcceptanceProjectChildActivity);
        assertNull(Backend.last("newchillist"));
    }

    @Test
    public void aStageIsScored() {
        device.signIn();
        device.click("工地评分");
        assertEquals("pf", Backend.last("pf").action);
        device.click("阳光花园3栋501");
        device.click("评分");
        device.find("2人评分");
        device.click("水电工程");
        assertTrue(device.current() instanceof ScoreListActivity);
        device.find("走线规范，施工干净");

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof ImeCommentActivity);
        device.row("construction_rat", 3);
        device.type("depobeizhu_ed", "水电走线整齐");
        device.click("all_operation_btn");
        Backend.Request sent = lastTo("/mobileHandle/myproject/myprojectcommentadd.ashx");
        assertEquals("4", sent.get("score"));
        assertEquals("水电走线整齐", sent.get("remarks"));
        // id 41 is the scored stage's id.
        assertEquals("41", sent.get("id"));
        device.find("点评成功");
    }
}
