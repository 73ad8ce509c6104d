package com.mobile.cloudcubic.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.entity.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** An event's red packet (event 11, 活动红包), joined from the event's content as LotteryTest opens it: grabbed, its winners listed. */
@RunWith(RobolectricTestRunner.class)
public class EventRedPacketTest {
    private final Device device = new Device();

    @Test
    public void anEventsRedPacketIsGrabbedAndItsWinnersListed() {
        device.signIn();
        EventModel event = new EventModel();
        event.setid(11);
        device.start(new Intent(device.current(), HiongNeiRonActivity.class).putExtra("ActivityModel", event));
        device.click("btn_join");
        assertTrue(device.current() instanceof RedActivity);
        device.find("活动红包");
        device.click("立即抢红包");
        assertEquals("11", Backend.last("rush").get("activeId"));
        assertTrue(Device.onScreen(device.find("5.20")));   // the prize over the red packet, not under it
        device.click("知道了");
        device.click("中奖记录");
        assertEquals("11", Backend.last("activeRedpackPrize").get("activeId"));
        device.find("抢到活动红包5.20元");
        device.find("孙七");
    }
}
