/*
 * Tests of the stranger search, the list of requests received and the group search, each asserting
 * the request sent and the text then shown. The last test starts GroupActivity straight from an
 * Intent after signing in, without going through the tabs.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Strangers and groups on the chat server the code names (m.app-host, m.app-server): asking a person or a group, the requests received. */
@RunWith(RobolectricTestRunner.class)
public class StrangersTest {
    private final Device device = new Device();

    @Test
    public void theFriendSearchListsStrangersAndOneIsAskedToBeAFriend() {
        device.signIn();
        device.click("消息");
        device.click("txt_myfriend");
        // Strangers are listed before any keyword is typed; 钱八's page shows a masked number, yet
        // add_btn applies with the full username.
        device.find("周九");
        device.click("钱八");
        device.find("138****0008");
        device.click("add_btn");
        assertEquals("13800000008", Backend.last("apply").get("username"));
        device.find("好友申请已发送");
    }

    @Test
    public void aRefusedFriendRequestShowsTheServersMessage() {
        // A 500 answer to apply, whose msg must be shown in place of the success text.
        Backend.answer("/mobileHandle/friends/friendaddconpeop.ashx?action=apply", "{\"status\":500,\"msg\":\"对方已是你的好友\"}");
        device.signIn();
        device.click("消息");
        device.click("txt_myfriend");
        device.click("钱八");
        device.click("add_btn");
        device.find("对方已是你的好友");
    }

    @Test
    public void theRequestsReceivedShowWhoAsksAndWhy() {
        device.signIn();
        device.click("消息");
        device.click("txt_contact_appry");
        device.find("周九申请加入阳光花园3栋项目沟通群");
        device.click("钱八");
        // The exact class is compared rather than using instanceof, so a subclass of
        // ApplyWhetherActivity would fail this check.
        assertEquals(ApplyWhetherActivity.class, device.current().getClass());
        device.find("我是钱八，想加你为好友");
    }

    @Test
    public void aGroupRequestShowsTheGroupsName() {
        device.signIn();
        device.click("消息");
        device.click("txt_contact_appry");
        device.click("周九");
        // For a group request, text_name holds the group's name and not the applicant's.
        assertEquals("阳光花园3栋项目沟通群", ((TextView) device.find("text_name")).getText().toString());
    }

    @Test
    public void aGroupFoundBySearchIsAskedToJoin() {
        device.signIn();
        // Started from the signed-in current activity; the group list shows 阳光花园3栋项目沟通群 before any
        // search.
        device.start(new Intent(device.current(), GroupActivity.class));
        device.find("阳光花园3栋项目沟通群");
        device.click("all_operation_btn");
        device.type("请输入群组名称", "阳光");
        device.enter("阳光");
        assertEquals("阳光", Backend.last("searchgroup").get("param"));
        device.click("阳光花园业主群");
        device.click("attgroup_btn");
        // Applying to the found group sends its id, 5001, through applybymyself.
        assertEquals("5001", Backend.last("applybymyself").get("groupid"));
        device.find("已申请加入该群");
    }
}
