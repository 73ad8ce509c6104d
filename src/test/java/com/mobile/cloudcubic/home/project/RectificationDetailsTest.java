/*
 * Covers one rectification notice opened from a site's 整改 tab: its fields and tracks, starting it,
 * adding a follow-up and failing a re-inspection. The toNotice helper opens the notice and checks
 * that it loaded by id "401". The tests then act on the notice's three action rows. The last test
 * overrides the detail answer so that the re-inspection choice appears.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A rectification notice from a site's 整改 tab: its fields and tracks, starting it, a follow-up, a re-inspection. */
@RunWith(RobolectricTestRunner.class)
public class RectificationDetailsTest {
    private final Device device = new Device();

    /**
     * Shared route to the notice; the assertions also fail early if the notice did not load.
     */
    private void toNotice() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("整改");
        device.click("卫生间防水重做(王工长)");
        assertTrue(device.current() instanceof NoticeOfRectificationDetailsActivity);
        assertEquals("401", Backend.last("detail").get("id"));
    }

    @Test
    public void aNoticeShowsItsFieldsAndTracksAndIsStarted() {
        toNotice();
        // The field label and its values must all be on screen together, not hidden behind or past
        // one another.
        assertTrue(Device.onScreen(device.find("整改名称")));   // the fields, one under the other
        assertTrue(Device.onScreen(device.find("卫生间防水重做")));
        assertTrue(Device.onScreen(device.find("闭水试验渗漏，防水层重做")));
        // A track row, found by its text, opens the track through trackingdetail with its own id,
        // and the track shows its replies.
        device.click("reply_linear", "已铲除旧防水层");
        assertTrue(device.current() instanceof RectificationInfoDetailsActivity);
        assertEquals("451", Backend.last("trackingdetail").get("trackid"));
        device.find("回复王工长  :  注意阴角处理");
        device.back();

        // Starting needs the confirm button; beginremould then carries the notice id.
        device.click("rectification_linear");
        device.click("确认开始");
        assertEquals("401", Backend.last("beginremould").get("id"));
        assertEquals("整改已开始", Device.toast());
    }

    @Test
    public void aFollowUpIsAddedOnceWritten() {
        toNotice();
        // An empty follow-up is refused with a toast and no addtrack request. A written one is
        // sent as type "3" with the text as remark.
        device.click("follow_linear");
        assertTrue(device.current() instanceof AddRectificationFollowOfReviewOfReceiptActivity);
        device.click("submit_btn");
        assertEquals("请输入内容", Device.toast());
        assertNull(Backend.last("addtrack"));
        // The input is found by its hint text, not by an id.
        device.type("请输入内容", "已约业主验收");
        device.click("submit_btn");
        assertEquals("3", Backend.last("addtrack").get("type"));
        assertEquals("已约业主验收", Backend.last("addtrack").get("remark"));
        device.find("提交成功");
    }

    @Test
    public void aReinspectionIsFailed() {
        // With the notice detail answered this way, rectification_linear leads to the pass or fail
        // choice. Failing sends addtrack with type "1" and isPass "2".
        Backend.answer("/newmobilehandle/ProjectRemould.ashx?action=detail", "{\"status\":200,\"data\":{\"status\":2,\"name\":\"卫生间防水重做\",\"rows\":[]}}");
        toNotice();
        device.click("rectification_linear");
        device.click("no_pass_linear");
        device.type("请输入内容", "闭水仍有渗漏");
        device.click("submit_btn");
        assertEquals("1", Backend.last("addtrack").get("type"));
        assertEquals("2", Backend.last("addtrack").get("isPass"));
    }
}
