package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Today's plan from the chat tab's system conversation 10032: the day's plans, a plan's node; a refused overdue list shows its message. */
@RunWith(RobolectricTestRunner.class)
public class TodayPlanTest {
    private final Device device = new Device();

    @Test
    public void theSystemPlanConversationOpensTodaysPlans() {
        device.signIn();
        // the chat service delivers the system's plan notice, as its push would on a device
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10032", TextMessage.obtain("今日有2项施工计划"), null);
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructiondueplan", "{\"status\":500,\"msg\":\"逾期计划暂不可查\"}");
        device.click("消息");
        device.click("今日有2项施工计划");
        assertTrue(device.current() instanceof TodayPlanActivity);
        assertEquals("逾期计划暂不可查", Device.toast());
        assertEquals("1", Backend.last("constructionimmediateplan").get("pageIndex"));
        device.find("泥瓦阶段");
        device.find("2026-11-15 ~ 2026-11-25");
        device.click("水电阶段");
        assertTrue(device.current() instanceof SinglePlanOrNodeDetailsActivity);
        assertEquals("11", Backend.last("construtionscheduleprojectdetail").get("id"));
    }
}
