/*
 * Drives the 在线验收 screens through a simulated device against a fake backend and checks what the
 * inspector's opinion form sends. Each test signs in and walks the same path to a
 * water-and-electric acceptance item. It then fills the form and reads back the last recorded
 * request. Three inputs are covered: a refusal with a remark, a picked acceptance date, and a
 * remark taken from a common word chosen by type.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddAcceptanceOpinionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 在线验收: an item already submitted gets the inspector's opinion, passed or not. */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceOpinionTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts from its own Device
     * and signs in again.
     */
    private final Device device = new Device();

    @Test
    public void aSubmittedItemIsRefusedWithAnOpinion() {
        device.signIn();
        device.click("在线验收");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("水电验收");
        // Opening the acceptance item first lists it as 已提交; the opinion button is only reached
        // from that state.
        device.click("id_create_acceptance_bt");
        device.find("已提交");
        device.click("添加验收意见");
        assertTrue(device.current() instanceof AddAcceptanceOpinionActivity);

        // Submitting with an empty remark must stop at a toast, and the null check proves no
        // addacceptremark request left the app.
        device.click("complement_added_follow_up");
        assertEquals("请填写验收意见", Device.toast());
        assertNull(Backend.last("addacceptremark"));

        device.type("remark_added_follow_up", "线管走向不合格");
        // Choosing 不通过 before submitting makes the request carry state "0"; isRemould stays unset
        // because no rework was asked for.
        device.click("no_pass_added_follow_up");
        device.click("complement_added_follow_up");
        Backend.Request sent = Backend.last("addacceptremark");
        assertEquals("91", sent.get("templateId"));
        assertEquals("95", sent.get("acceptId"));
        assertEquals("0", sent.get("state"));
        assertEquals("线管走向不合格", sent.get("remark"));
        assertNull(sent.get("isRemould"));
        device.find("验收意见已提交");
    }

    @Test
    public void anOpinionTakesThePickedAcceptanceDate() {
        device.signIn();
        device.click("在线验收");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("水电验收");
        device.click("id_create_acceptance_bt");
        device.click("添加验收意见");
        device.click("date_follow_up_rl");
        ((DatePickerDialog) device.dialog()).updateDate(2026, 11, 28);
        device.click("OK");
        device.type("remark_added_follow_up", "线管走向合格");
        device.click("complement_added_follow_up");
        assertEquals("2026-12-28", Backend.last("addacceptremark").get("acceptanceDate"));
    }

    @Test
    public void anOpinionTakesAWordFromTheChosenType() {
        device.signIn();
        device.click("在线验收");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("水电验收");
        device.click("id_create_acceptance_bt");
        device.click("添加验收意见");
        // Picking the 材料 type reloads the word list through replytemplate with type "2". Clicking
        // a word then copies its text into the remark, which is sent unchanged.
        device.click("screen_tx");
        device.click("材料");
        assertEquals("2", Backend.last("replytemplate").get("type"));
        device.click("材料已到场");
        device.click("complement_added_follow_up");
        assertEquals("材料已到场", Backend.last("addacceptremark").get("remark"));
    }
}
