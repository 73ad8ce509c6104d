/*
 * Opens a site dynamic from 我的工地 and checks its detail screen, its layout above the comment bar
 * and the comment requests. The dynamic is loaded by cspId. Sending posts addmark with the same
 * id, the typed text and any mentioned people. The second test checks that a mention does not
 * carry over from one comment to the next.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's dynamic: its details, records and comments above the input bar, and a comment added from it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsTest {
    private final Device device = new Device();

    @Test
    public void aDynamicIsOpenedAndCommented() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("水电开槽完成");
        assertTrue(device.current() instanceof DynamicDetailsActivity);
        // The id the detail screen loads with is the same one addmark sends later as id.
        assertEquals("11", Backend.last("dynamicdetail").get("cspId"));
        device.find("操作记录2条");
        device.find("监理周");
        // the details in sight above the input bar, the emoji panel closed until its button
        assertTrue(Device.onScreen(device.find("开槽布管已完成")));
        // onScreen checks position in the window, not only visibility, so the input bar must not
        // push the details off screen.
        assertTrue(Device.onScreen(device.find("edit_input_text")));
        assertFalse(device.find("emoji_frame_view").isShown());
        device.click("emoji_view");
        assertTrue(Device.onScreen(device.find("emoji_frame_view")));

        device.type("edit_input_text", "水电验收约在周五");
        device.click("send_view");
        Backend.Request sent = Backend.last("addmark");
        assertEquals("11", sent.get("id"));
        assertEquals("水电验收约在周五", sent.get("mark"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void aPersonMentionedInOneCommentIsNotSentWithTheNext() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("水电开槽完成");
        // A person picked through left_add_friend is sent as personstr "1|7" with the first
        // comment. The next comment must send an empty personstr, so the mention list is cleared
        // after each send.
        device.click("left_add_friend");
        device.click("王工长");
        device.click("send_view");
        assertEquals("1|7", Backend.last("addmark").get("personstr"));
        device.type("edit_input_text", "水电验收约在周五");
        device.click("send_view");
        assertEquals("", Backend.last("addmark").get("personstr"));
    }
}
