/*
 * Tests of group creation from txt_mygroup and of a group's settings page. They check the requests
 * sent for the picked members, the name, the group's details and quitting. Creation must refuse an
 * empty name without sending anything, and a refused quit keeps ConversationSettingActivity on top
 * with the server's msg.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Groups from the chat tab: creating one with members picked from the address book; a group's settings, members, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private final Device device = new Device();

    @Test
    public void aGroupIsCreatedWithThePickedMembers() {
        device.signIn();
        device.click("消息");
        device.click("txt_mygroup");
        device.click("李四");
        device.click("王五");
        device.click("tv_check");
        // Two friends were picked, so the next screen counts 2人.
        device.find("2人");

        device.click("tv_check");
        assertEquals("群组名称不能为空", Device.toast());
        assertNull(Backend.last("creategroup"));

        device.type("请输入群名称", "阳光花园项目群");
        device.click("tv_check");
        assertEquals("阳光花园项目群", Backend.last("creategroup").get("groupname"));
        // The picked members are sent as their usernames joined by a comma.
        assertEquals("13800000001,13800000002", Backend.last("creategroup").get("userAccountList"));
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aGroupsSettingsShowItsMembersAndItIsLeft() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("群聊");
        device.click("阳光花园3栋");
        assertTrue(device.current() instanceof ConversationSettingActivity);
        assertEquals("101", Backend.last("getgroupbaseinfo").get("groupid"));
        device.find("阳光花园3栋项目沟通群");
        // The settings page shows group 101's description and a member count of three.
        device.find("3人");

        device.click("rela_group_member");
        assertEquals("101", Backend.last("getmemberuser").get("groupid"));
        device.find("王五");
        device.back();

        // The quit is answered with status 500, so its msg must show and the settings page must
        // stay on top.
        Backend.answer("/mobileHandle/friends/newgroup.ashx?action=quitgroup", "{\"status\":500,\"msg\":\"群主不能退出\"}");
        device.click("tv_proposer");
        device.click("确定");
        device.find("群主不能退出");
        assertTrue(device.current() instanceof ConversationSettingActivity);
    }
}
