/*
 * Tests of the friend search and the new-friends list, checking the parameter each search or
 * acceptance sends to Backend and what the screen lists afterwards.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // The keyword goes out as searchstranger's param; 赵小六 from the answer then opens a page
        // showing the masked number.
        assertEquals("赵六", Backend.last("searchstranger").get("param"));
        device.click("赵小六");
        device.find("138****0006");
    }

    @Test
    public void aSearchThatFindsNobodyLeavesNobodyListed() {
        // An empty rows array replaces the usual answer, so 钱八, listed before the search, must be
        // gone afterwards; the screen's text is the assertion's message.
        Backend.answer("/mobileHandle/friends/friendaddconpeop.ashx?action=searchstranger", "{\"status\":200,\"rows\":[]}");
        device.signIn();
        device.click("消息");
        device.click("txt_myfriend");
        device.find("钱八");
        device.type("请输入好友名称", "孙");
        device.enter("孙");
        assertTrue(device.screen(), device.screen().indexOf("钱八") < 0);
    }

    @Test
    public void anApplicationIsAcceptedAndTheListReloaded() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("新的朋友");
        device.find("我是赵六，想加你为好友");
        device.click("tv_add");
        // applyid 31 belongs to the application whose text was found above.
        assertEquals("31", Backend.last("acceptfriend").get("applyid"));
        assertEquals("已添加好友", Device.toast());
    }
}
