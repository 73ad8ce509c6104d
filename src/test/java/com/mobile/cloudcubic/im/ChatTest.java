package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Chat: a friend from the address book, a text sent to them, shown in the chat and in the chat tab's list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Device device = new Device();

    @Test
    public void aTextSentToAFriendShowsInTheConversationAndTheList() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("李四");
        assertEquals("13800000001", Backend.last("getfrienddetail").get("username"));
        device.click("tv_send_message");
        assertTrue(device.current() instanceof ConversationActivity);
        device.type("输入消息", "你好，明天量房");
        device.click("发送");
        device.find("你好，明天量房");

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
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));   // the letter i upper-cases to a dotted capital there
        try {
            device.click("tv_send_message");
            assertTrue(device.current() instanceof ConversationActivity);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
