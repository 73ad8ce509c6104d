package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 施工进度: all sites' dynamics, and a progress entry added from a dynamic's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    private final Device device = new Device();

    @Test
    public void dynamicsListAndAProgressEntryIsSent() {
        device.signIn();
        device.click("施工进度");
        device.find("阳光花园3栋501");
        device.find("水电阶段");
        assertEquals("1", Backend.last("alldynamic").get("pageIndex"));

        device.click("menu_item");
        device.click("comment_menu_item");
        assertTrue(device.current() instanceof AddedFollowUpActivity);
        device.find("今日施工正常");

        device.click("all_operation_btn");
        assertEquals("请输入跟进信息", Device.toast());
        assertNull(Backend.last("addmark"));

        device.type("remark_added_follow_up", "水电打压测试合格");
        device.click("all_operation_btn");
        assertEquals("水电打压测试合格", Backend.last("addmark").get("mark"));
        assertEquals("11", Backend.last("addmark").get("id"));
        assertEquals("提交成功", Device.toast());
    }
}
