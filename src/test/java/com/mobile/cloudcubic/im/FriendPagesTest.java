/*
 * Tests that reach a person's page from a group member row or from a phone contact, asserting the
 * request each action sends and the toast it raises. aMemberOfTheGroup is the shared route: sign
 * in, open group 阳光花园3栋, tap its first member, and check that the details for 13800000001 were
 * fetched. The stranger test queues its own getfrienddetail answer before taking that route.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.im.newchat.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import backend.Backend;

/** People from the chat tab: a group member's page (a friend deleted, a stranger asked), a phone contact asked to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendPagesTest {
    private final Device device = new Device();

    /**
     * Leaves the caller on the first member's page; a test that changes the backend's answers must
     * do so before calling this.
     */
    private void aMemberOfTheGroup() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("rela_group_chat");
        device.click("阳光花园3栋");
        device.row("recyv_group_member", 0);
        assertEquals("13800000001", Backend.last("getfrienddetail").get("username"));
    }

    @Test
    public void aFriendsPageDeletesTheFriend() {
        aMemberOfTheGroup();
        device.find("李四");
        device.click("删除好友");
        device.click("确定");
        // The confirmed deletion must send the same username the page was loaded with.
        assertEquals("13800000001", Backend.last("deletefriend").get("username"));
        assertEquals("已删除该好友", Device.toast());
    }

    @Test
    public void aStrangersPageAsksThemToBeAFriend() {
        // Answered with isfriend 0 and a masked secusername, so UserInfoActivity must show the
        // masked number and offer tv_add_friend.
        Backend.answer("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail",
                "{\"status\":200,\"data\":{\"mobile\":\"13800000001\",\"realname\":\"李四\",\"avatars\":\"\",\"secusername\":\"138****0001\",\"isfriend\":0}}");
        aMemberOfTheGroup();
        assertTrue(device.current() instanceof UserInfoActivity);
        device.find("138****0001");
        device.click("tv_add_friend");
        assertEquals("13800000001", Backend.last("applyfriend").get("username"));
        assertEquals("好友申请已发送", Device.toast());
    }

    @Test
    public void aPhoneContactIsAskedToBeAFriend() {
        RoboCursor contacts = new RoboCursor();   // the phone's contacts, as a device's contacts provider gives them
        // Each result row lists its values in the order of these column names: display name, sort
        // key, contact id, number.
        contacts.setColumnNames(java.util.Arrays.asList(Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.NUMBER));
        contacts.setResults(new Object[][] {{"周九", "zhoujiu", 1, "13800000009"}, {"吴十", "wushi", 2, "13800000010"}});
        // Registered before sign-in, so the address book screen reads these two contacts when it
        // queries Phone.CONTENT_URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("all_operation_btn");
        device.click("rela_address_book");
        device.find("吴十");
        // tv_add is clicked in the row showing 周九, so the application carries that contact's
        // number 13800000009, flagged with isaddresslist 1.
        device.click("tv_add", "周九");
        assertEquals("13800000009", Backend.last("applyfriend").get("username"));
        assertEquals("1", Backend.last("applyfriend").get("isaddresslist"));
        assertEquals("好友申请已发送", Device.toast());
    }
}
