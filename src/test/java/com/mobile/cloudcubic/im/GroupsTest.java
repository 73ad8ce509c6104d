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

/** Creating a group from the chat tab: its members picked from the address book, then its name. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private final Device device = new Device();

    @Test
    public void aGroupIsCreatedWithThePickedMembers() {
        device.signIn();
        device.click("tab c");
        device.click("txt_mygroup");
        device.click("李四");
        device.click("王五");
        device.click("tv_check");
        device.find("2人");

        device.click("tv_check");
        assertEquals("群组名称不能为空", Device.toast());
        assertNull(Backend.last("creategroup"));

        device.type("请输入群名称", "阳光花园项目群");
        device.click("tv_check");
        assertEquals("阳光花园项目群", Backend.last("creategroup").get("groupname"));
        assertEquals("13800000001,13800000002", Backend.last("creategroup").get("userAccountList"));
        assertTrue(device.current() instanceof MainActivity);
    }
}
