/*
 * Tests of the group screens. Each test starts from groups(), which signs in and opens the group
 * list from the chat tab. A test acts on a group by its visible name and asserts the parameters of
 * the last request for an action, the toast or dialog that follows, and the activity left on top.
 * Tests that need a different server reply queue it with Backend.answer before the step that sends
 * the request.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.im.newchat.activity.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The chat tab's groups: finding a group and asking to join; the group notices; a group's data edited, a colleague invited, a member removed; the owner's dismissal. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementTest {
    private final Device device = new Device();

    /**
     * Shared start: signed in and on the group list opened through rela_group_chat.
     */
    private void groups() {
        device.signIn();
        device.click("消息");
        device.click("all_operation_btn1");
        device.click("rela_group_chat");
    }

    @Test
    public void aFoundGroupIsAskedToJoin() {
        groups();
        device.click("rela_join_group");
        // The join search opens on its first page, so pageIndex is 1.
        assertEquals("1", Backend.last("searchgroups").get("pageIndex"));
        device.find("滨江一号9栋装修交流");
        device.click("公司设计部");
        assertEquals("104", Backend.last("getgroupbaseinfo").get("groupid"));
        // The info for group 104 is fetched with isapply 1 before 申请加入 is offered.
        assertEquals("1", Backend.last("getgroupbaseinfo").get("isapply"));
        device.click("申请加入");
        assertEquals("104", Backend.last("applyjoingroup").get("groupid"));
        // The application goes out under the signed-in user's own number, Device.MOBILE.
        assertEquals(Device.MOBILE, Backend.last("applyjoingroup").get("username"));
        assertEquals("入群申请已发送，等待群主验证", Device.toast());
    }

    @Test
    public void groupNoticesAreRefusedAcceptedAndDeleted() {
        groups();
        device.click("rela_group_notification");
        assertEquals("1", Backend.last("applylist").get("type"));
        device.click("tv_refuse", "钱八申请加入翠湖湾1期");
        assertEquals("33", Backend.last("rejectapplygroup").get("applyid"));
        assertEquals("已拒绝该申请", Device.toast());
        // Swiping row 2 of lv_verify reveals its 删除 button; the deleted notice is 33, the one just
        // refused.
        device.swipe("lv_verify", 2);
        device.click("删除");
        assertEquals("33", Backend.last("deleteapply").get("applyid"));
        device.find("李四邀请你加入滨江一号业主群");
        device.click("tv_add", "李四邀请你加入滨江一号业主群");
        assertEquals("34", Backend.last("acceptgroup").get("applyid"));
        assertTrue(device.current() instanceof ConversationActivity);   // an accepted invitation opens the group's chat
        device.find("滨江一号业主群");
    }

    @Test
    public void aGroupIsEditedAColleagueInvitedAndAMemberRemoved() {
        groups();
        device.click("阳光花园3栋");
        device.click("iv_group_member");
        device.click("tv_invite", "王五");
        assertEquals("101", Backend.last("invitejoingroup").get("groupid"));
        assertEquals("13800000002", Backend.last("invitejoingroup").get("username"));
        device.find("邀请已发送");
        device.click("确定");
        device.back();

        device.click("编辑");
        // An emptied name must be refused locally: the toast shows and no updategroupinfo request
        // is recorded.
        device.type("et_group_name", "");
        device.click("tv_check");
        assertEquals("群组名称不能为空", Device.toast());
        assertNull(Backend.last("updategroupinfo"));
        device.type("et_group_name", "阳光花园3栋业主群");
        device.click("tv_check");
        assertEquals("101", Backend.last("updategroupinfo").get("groupid"));
        assertEquals("阳光花园3栋业主群", Backend.last("updategroupinfo").get("groupname"));
        // Only the name was retyped, so the description sent is the one loaded for group 101.
        assertEquals("阳光花园3栋项目沟通群", Backend.last("updategroupinfo").get("groupdesc"));
        assertEquals("群资料已保存", Device.toast());

        device.click("编辑");
        device.click("rela_group_member");
        // Row 1 of the member list is swiped and deleted, which removes 13800000002, the username
        // the invitation above sent for 王五.
        device.swipe("lv_link_man", 1);
        device.click("删除");
        assertEquals("13800000002", Backend.last("killuser").get("accountlist"));
        assertEquals("已将该成员移出群组", Device.toast());
    }

    @Test
    public void anEmptyIntroductionIsSavedEmpty() {
        // Group 102 is answered with an empty groupdesc, so saving it untouched must send an empty
        // string and not the 暂无群介绍 text the next test finds shown for it.
        Backend.answer("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo", "{\"status\":200,\"data\":{\"groupid\":\"102\","
                + "\"groupname\":\"翠湖湾1期\",\"groupAvatars\":\"\",\"groupdesc\":\"\",\"projectid\":0,\"isedit\":1,\"usertype\":1,\"membercount\":1,\"rows\":[]}}");
        groups();
        device.click("翠湖湾1期");
        device.click("编辑");
        device.click("tv_check");
        assertEquals("", Backend.last("updategroupinfo").get("groupdesc"));
    }

    @Test
    public void theOwnerDismissesTheGroupAndARefusalShowsItsMessage() {
        // Group 102 gets the same empty-introduction answer as in the test above.
        Backend.answer("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo", "{\"status\":200,\"data\":{\"groupid\":\"102\","
                + "\"groupname\":\"翠湖湾1期\",\"groupAvatars\":\"\",\"groupdesc\":\"\",\"projectid\":0,\"isedit\":1,\"usertype\":1,\"membercount\":1,\"rows\":[]}}");
        groups();
        device.click("翠湖湾1期");
        device.find("暂无群介绍");
        // The first dismissal gets status 500; its msg must show in a dialog closed with 确定. The
        // second, answered 200, dismisses the group and returns to GroupListActivity.
        Backend.answer("/mobileHandle/friends/newgroup.ashx?action=dismissgroup", "{\"status\":500,\"msg\":\"群内还有未结束的项目\"}");
        device.click("解散群");
        device.click("确定");
        device.find("群内还有未结束的项目");
        device.click("确定");

        Backend.answer("/mobileHandle/friends/newgroup.ashx?action=dismissgroup", "{\"status\":200,\"msg\":\"群组已解散\"}");
        device.click("解散群");
        device.click("确定");
        assertEquals("102", Backend.last("dismissgroup").get("groupid"));
        assertEquals("群组已解散", Device.toast());
        assertTrue(device.current() instanceof GroupListActivity);
    }
}
