/*
 * Robolectric tests of chatting with a friend. Each test drives one Device through the chat tab by
 * visible text or view id, then checks the screen and the requests recorded by Backend. The first
 * test follows a text from the friend's page into the conversation and back to the main chat list.
 * The second opens the same conversation under a Turkish default locale. The third has the backend
 * refuse a group's existence check while a friend's row is tapped before that check is answered.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Chat: a friend from the address book, a text sent to them, shown in the chat and in the chat tab's list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit builds a new ChatTest for each test method, so every test gets its own Device and
     * signs in on it first.
     */
    private final Device device = new Device();

    @Test
    public void aTextSentToAFriendShowsInTheConversationAndTheList() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("李四");
        // The friend's page must have fetched this friend's details, keyed by the username
        // 13800000001, before its send-message button is used.
        assertEquals("13800000001", Backend.last("getfrienddetail").get("username"));
        device.click("tv_send_message");
        assertTrue(device.current() instanceof ConversationActivity);
        device.type("输入消息", "你好，明天量房");
        device.click("发送");
        // The sent text is looked up on the open conversation screen.
        device.find("你好，明天量房");

        // The two backs leave the conversation and then the friend's page, returning to
        // MainActivity, whose list should now show the friend's name and the last text.
        device.back();
        device.back();
        assertTrue(device.current() instanceof MainActivity);
        device.find("李四");
        device.find("你好，明天量房");
    }

    @Test
    public void aFriendsChatOpensUnderATurkishLocale() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("李四");
        // The old default is saved so the finally block restores it even if the click or the
        // assertion fails; otherwise later tests in the same JVM would run under the Turkish
        // locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));   // the letter i upper-cases to a dotted capital there
        try {
            device.click("tv_send_message");
            assertTrue(device.current() instanceof ConversationActivity);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aSecondConversationTappedBeforeTheFirstIsCheckedLeavesEachToItsOwnCheck() {
        device.signIn();
        // the chat service delivers a group's and a friend's message, as its push would on a device
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, "101", TextMessage.obtain("明天验收"), null);
        // Group 101 and friend 13800000001 get one message each, so the chat list holds one row
        // for each conversation.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "13800000001", TextMessage.obtain("好的"), null);
        device.click("消息");
        // Queued before any row is tapped, so the group-exists check for group 101 is answered
        // with status 500 and the msg that the group is dissolved.
        Backend.answer("/mobileHandle/friends/newgroup.ashx?action=checkgroupexists", "{\"status\":500,\"msg\":\"该群已解散\"}");

        View group = device.find("明天验收"), friend = device.find("好的");
        // Walks up from the group's message view to the enclosing ListView, so both rows can be
        // tapped through the list at their adapter positions.
        View list = group;
        while (!(list instanceof ListView)) list = (View) list.getParent();
        int groupRow = ((ListView) list).getPositionForView(group), friendRow = ((ListView) list).getPositionForView(friend);
        shadowOf((ListView) list).performItemClick(groupRow);
        shadowOf((ListView) list).performItemClick(friendRow);   // before the group's check is answered
        // Both taps are made before settling, so the friend's tap overlaps the group's pending
        // check.
        device.settle();

        // Only the refused group's conversation is gone; the friend's remains, its details were
        // fetched, and its conversation is the one on top.
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "101"));
        assertNotNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "13800000001"));
        assertEquals("13800000001", Backend.last("getfrienddetail").get("username"));
        assertTrue(device.current() instanceof ConversationActivity);
        device.find("好的");
    }
}
