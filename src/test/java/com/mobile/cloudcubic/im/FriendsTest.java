package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Friends from the chat tab: searching a person by name, accepting an application. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private final Device device = new Device();

    @Test
    public void aSearchListsThePeopleFoundAndOneOpensToBeAdded() {
        device.signIn();
        device.click("消息");
        device.click("txt_myfriend");
        device.type("请输入好友名称", "赵六");
        device.enter("赵六");
        assertEquals("赵六", Backend.last("searchstranger").get("param"));
        device.click("赵小六");
        device.find("138****0006");
    }

    @Test
    public void anApplicationIsAcceptedAndTheListReloaded() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("新的朋友");
        device.find("我是赵六，想加你为好友");
        device.click("tv_add");
        assertEquals("31", Backend.last("acceptfriend").get("applyid"));
        assertEquals("已添加好友", Device.toast());
    }
}
