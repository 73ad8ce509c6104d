package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The chat tab's system notices (审批通知): the list, an unsynced notice, a notice's approval, a deletion; signed out when the account signs in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private final Device device = new Device();

    @Test
    public void anApprovalNoticeOpensItsApprovalAndIsDeleted() {
        device.signIn();
        // the chat service delivers the system's approval notice, as its push would on a device
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10000", TextMessage.obtain("张三_请假申请 待您审批"), null);
        device.click("消息");
        device.click("张三_请假申请 待您审批");
        assertTrue(device.current() instanceof MesNotificaClassDetailsActivity);
        // Opening the conversation fetches its notices by the sender's ID, 10000, as sent above.
        assertEquals("10000", Backend.last("list").get("id"));
        // Taps the find_details view nearest this text; the notice belongs to another company, so
        // the app's message must be dismissed with 确定 before the next tap.
        device.click("find_details", "张三_报销申请 已同意");
        device.find("该通知属于云立方装饰城南分公司，请切换公司后查看");
        device.click("确定");

        // Opening this notice sends upstate for notice 9101, then loads work 501, whose text 家中有事
        // must be on screen.
        device.click("find_details", "张三_请假申请 待您审批");
        assertEquals("9101", Backend.last("upstate").get("noticemessageid"));
        assertTrue(device.current() instanceof ApprovalDetailsActivity);
        assertEquals("501", Backend.last("newmyworkdetailv1").get("workId"));
        device.find("家中有事");
        device.back();

        ListView list = (ListView) device.find("gencenter_list");
        // Position 1 and child 1 are the second row, so the delete that 确定 confirms must carry
        // that notice's ID, 9102.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);   // a long press on the second notice
        device.click("确定");
        assertEquals("9102", Backend.last("delete").get("id"));
        device.find("删除成功");
    }

    @Test
    public void signedInElsewhereTheAccountIsSignedOutAndItsViewersClosed() throws Exception {
        device.toLogin();
        device.type("sign_phone_edit", "13900000002");
        device.type("sign_pwd_edit", Device.PASSWORD);
        device.click("sign_in_btn");
        assertTrue(device.current() instanceof MainActivity);
        // the chat service reports the account signed in on another device, as its server would
        Field listener = RongIMClient.class.getDeclaredField("connectionStatusListener");
        listener.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) listener.get(RongIMClient.getInstance()))
                .onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        device.settle();
        // Lowercased so the check holds whichever case the path is written in.
        assertTrue(Backend.last("list").path.toLowerCase().contains("androidprocesstemp"));
        assertTrue(device.current() instanceof OnInActivity);
        // The default here is null, so an empty string proves the saved username was overwritten
        // rather than removed.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", null));
        assertTrue(ShadowProcess.wasKilled(4321) && ShadowProcess.wasKilled(4322));
    }
}
