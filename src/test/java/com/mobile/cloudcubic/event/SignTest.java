package com.mobile.cloudcubic.event;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The daily sign-in from the home screen: the month's streak, signing in for today, the ranking and the rules. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    private final Device device = new Device();

    @Test
    public void signingInShowsTheServersAnswerAndReloadsTheMonth() {
        device.signIn();
        device.click("签到");   // the home screen's entry reads what it opens
        assertTrue(device.current() instanceof SignActivity);
        assertTrue(Device.onScreen(device.find("当月累计签到5天")));   // over the sign-in's background, not under it
        assertTrue(Device.onScreen(device.find("day_grid")));
        device.click("签到");
        assertNotNull(Backend.last("signIn").get("signDate"));
        device.find("签到成功，获得5积分");
    }

    @Test
    public void theRankingAndTheRulesOpenFromTheSignIn() {
        device.signIn();
        device.click("sign_tx1");
        device.click("排行");
        assertTrue(device.current() instanceof RankingActivity);
        assertNotNull(Backend.last("graderanking"));
        device.find("李四");
        device.find("28");
        device.back();
        device.click("规则");
        assertTrue(device.current() instanceof TextActivity);
        device.find("签到规则");
    }
}
