/*
 * Checks design dynamics reached two ways. One is the chat tab, where a message in conversation
 * 10031 leads into the dynamics list. The other is a 设计阶段 project, whose dynamics come from
 * projectdynamic. The tests cover list paging and kinds, collecting and uncollecting through the
 * item menu, and a dynamic's details with a follow-up comment. count tallies requests by action,
 * so a repeated request can be told apart from a single one.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Design dynamics: the chat tab's system conversation 10031 (设计动态) and its kinds, a dynamic's details and comment, collecting. */
@RunWith(RobolectricTestRunner.class)
public class DesignDynamicTest {
    private static final String DYNAMIC = "/mobileHandle/designphase/designDynamic.ashx";
    private final Device device = new Device();

    /**
     * Counts each recorded request whose action equals the given one exactly; it returns 0 when
     * none was sent.
     */
    private static int count(String action) {
        int n = 0;
        for (Backend.Request r : Backend.requests()) if (action.equals(r.action)) n++;
        return n;
    }

    private void openDynamics() {
        device.signIn();
        // the chat service delivers the system's design notice, as its push would on a device
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10031", TextMessage.obtain("李设计更新了平面方案"), null);
        device.click("消息");
        device.click("李设计更新了平面方案");
        assertTrue(device.current() instanceof DesignDynamicActivity);
        // The list is first loaded at page 1; the 我收藏的 tab below also starts at page 1.
        assertEquals("1", Backend.last("alldynamic").get("pageIndex"));
    }

    @Test
    public void theDesignDynamicsListEachKindAndADynamicIsCollected() {
        openDynamics();
        device.find("平面方案");
        device.click("我收藏的");
        assertEquals("1", Backend.last("mycollect").get("pageIndex"));
        device.find("效果图");
        device.click("全部");

        device.click("menu_item");
        device.click("collect_menu_item");
        Backend.Request sent = Backend.last("addcollect");
        assertEquals("1201", sent.get("id"));
        // Collecting sends module 1 and project id 1001 along with the dynamic id 1201.
        assertEquals("1", sent.get("module"));
        assertEquals("1001", sent.get("projectid"));
        device.find("收藏成功");
    }

    @Test
    public void aDesignDynamicIsOpenedAndCommented() {
        openDynamics();
        device.click("content_rl", "平面方案");
        assertTrue(device.current() instanceof DesignDynamicDetailsActivity);
        assertEquals("1101", Backend.last("dynamicdetail").get("id"));
        device.find("操作记录2条");
        device.find("平面图已发业主确认");
        device.type("edit_input_text", "平面图细节已确认");
        device.click("send_view");
        Backend.Request sent = Backend.last("tracking");
        assertEquals("1101", sent.get("id"));
        assertEquals("平面图细节已确认", sent.get("remark"));
        assertEquals("跟进成功", Device.toast());
    }

    @Test
    public void aCollectedDynamicOfTheDesignFileIsUncollectedAndARefusalShowsItsMessage() throws Exception {
        device.signIn();
        JSONObject dynamics = DesignProgressTest.reply(DYNAMIC, "projectdynamic");
        // The first row of the projectdynamic reply is marked isCollect 1 before the project
        // opens. Its menu then uncollects, sending cancelcollect for row id 11.
        dynamics.getJSONObject("data").getJSONArray("rows").getJSONObject(0).put("isCollect", 1);
        Backend.answer(DYNAMIC + "?action=projectdynamic", dynamics.toJSONString());
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("menu_item");
        device.click("collect_menu_item");
        assertEquals("11", Backend.last("cancelcollect").get("id"));
        assertEquals("1001", Backend.last("cancelcollect").get("projectid"));
        device.find("已取消收藏");
        device.click("确定");

        // The second uncollect is answered with status 500. count must reach 2 to show the request
        // was still sent, and its msg appears as a toast.
        Backend.answer(DYNAMIC + "?action=cancelcollect", "{\"status\":500,\"msg\":\"已取消过\"}");
        device.click("menu_item");
        device.click("menu_item");
        device.click("collect_menu_item");
        assertEquals(2, count("cancelcollect"));
        assertEquals("已取消过", Device.toast());
    }
}
