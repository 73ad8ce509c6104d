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

/** Today's plan from the chat tab's system conversation 10032: the day's plans, a plan's node; a refused overdue list shows its message. */
@RunWith(RobolectricTestRunner.class)
public class TodayPlanTest {
    private final Device device = new Device();

    @Test
    public void theSystemPlanConversationOpensTodaysPlans() {
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructiondueplan", "{\"status\":500,\"msg\":\"逾期计划暂不可查\"}");
        device.signIn();   // the app sends itself the plan notice (10032) once signed in
        device.click("消息");
        device.find("今日计划 (2)");
        device.click("快速查看每日进度计划");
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
