/*
 * Enters a new rectification notice from a site's 整改 tab. The form must be refused while it has no
 * name. Once filled, it is submitted with the site, the responsible person and their type, the
 * checker, the copied people and a day count. People come from pickers, the start and end dates
 * are accepted as the pickers offer them, and text fields are found by their hint text.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A rectification notice entered from a site's 整改 tab, its people picked from the site's lists. */
@RunWith(RobolectricTestRunner.class)
public class RectificationTest {
    private final Device device = new Device();

    /**
     * Matches both path and action, because "add" is an action name other handlers also use. It
     * keeps the last match, or null if none was sent.
     */
    private static Backend.Request noticeAdded() {
        Backend.Request found = null;
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("ProjectRemould.ashx") && "add".equals(r.action)) found = r;
        return found;
    }

    @Test
    public void aNoticeIsEnteredWithItsPeopleAndDates() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("整改");
        device.click("projectadd1");
        assertTrue(device.current() instanceof AddNoticeOfRectificationActivity);
        // With no name the submit shows a toast and sends nothing.
        device.click("提交");
        assertEquals("请输入整改名称", Device.toast());
        assertNull(noticeAdded());

        device.type("必填(最多15个字哦)", "卫生间墙面空鼓");
        device.click("责任人");
        device.click("王工长");
        device.type("请输入工种(必填)", "泥工");
        // Both date pickers are accepted as offered; with these dates the request's day comes out
        // as "1".
        device.click("开始时间");
        device.click("OK");
        device.click("结束时间");
        device.click("OK");
        device.click("检查人");
        device.click("李监理");
        device.click("抄送人");
        device.click("陈设计");
        // The copy-to picker takes several people and needs 确定; the picked name then shows on the
        // form.
        device.click("确定");
        device.find("陈设计");
        device.click("提交");

        Backend.Request sent = noticeAdded();
        assertEquals("1001", sent.get("projectid"));
        assertEquals("卫生间墙面空鼓", sent.get("name"));
        assertEquals("32", sent.get("userid"));
        assertEquals("2", sent.get("usertype"));
        assertEquals("31", sent.get("checkuserid"));
        // The copied people go out as one "|"-joined string.
        assertEquals("1|41", sent.get("copyuser"));
        assertEquals("1", sent.get("day"));
        device.find("整改通知单已提交");
    }
}
