/*
 * Tests the attendance page's punch, a punch the backend refuses, a field punch without a photo,
 * and the drill-downs from the statistics, each starting from a signed-in home screen. In both
 * tests that use it, onTheCompanysWifi runs before 考勤打卡 is clicked, so the page finds the Wi-Fi
 * connection when it opens. Each request is checked through Backend.last after the click that
 * sends it.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.RankListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.StatisticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.Backend;

/**
 * 考勤打卡 from the home menu: clocking in, the day's record and the statistics. The AMap location client
 * delivers no fix under the host, so a punch in range goes through the attendance group's Wi-Fi, which the
 * host's Wi-Fi connection gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    /**
     * Reports an active TYPE_WIFI connection whose BSSID ends in 01; the punch later sends this
     * BSSID as signInMac.
     */
    private static void onTheCompanysWifi() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(wifi).setSSID("公司WiFi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void clockingInOnTheCompanysWifiSendsThePunchAndShowsTheDay() {
        onTheCompanysWifi();
        device.click("考勤打卡");
        // The range message shows the Wi-Fi was matched before the punch button is pressed.
        device.find("当前已进入Wifi打卡范围（可签到）");
        device.find("上班 09:00");
        // the_outer_ring_rela is the punch circle, and its click sends the sign request.
        device.click("the_outer_ring_rela");
        Backend.Request sign = Backend.last("sign");
        // type add, the connected BSSID as signInMac and 签到 as memo together describe a clock-in
        // punch.
        assertEquals("add", sign.get("type"));
        assertEquals("aa:bb:cc:dd:ee:01", sign.get("signInMac"));
        assertEquals("签到", sign.get("memo"));
        device.find("打卡成功");
    }

    @Test
    public void aFieldPunchWithoutAPhotoShowsTheMessageAndSendsNothing() {
        device.click("考勤打卡");
        // Choosing 外勤上班 makes this a photo punch, so confirming it without a photo shows the toast
        // and sends no sign request.
        device.click("外勤上班");
        device.click("确定");
        assertEquals("当前为拍照打卡，请先拍照后在确定", Device.toast());
        assertNull(Backend.last("sign"));
    }

    @Test
    public void aRefusedPunchShowsItsMessage() {
        // A status 500 reply to sign makes the page show that reply's msg as a toast.
        Backend.answer("/mobileHandle/myproject/mysinginnew.ashx?action=sign", "{\"status\":500,\"msg\":\"不在考勤时间内\"}");
        onTheCompanysWifi();
        device.click("考勤打卡");
        device.click("the_outer_ring_rela");
        assertEquals("不在考勤时间内", Device.toast());
    }

    @Test
    public void theStatisticsShowTheMonthTheDaysDetailsAndTheRanks() {
        device.click("考勤打卡");
        device.click("统计");
        device.find("本月早到排名第3");
        device.find("8/10");
        device.click("tv_check_detail");
        assertTrue(device.current() instanceof StatisticeDetailActivity);
        device.find("李经理");
        device.back();
        device.click("本月早到排名第3");
        assertTrue(device.current() instanceof RankListActivity);
        device.find("王五");
        // Tapping the early-arrival rank tile sends flitertype 1 for the rank list.
        assertEquals("1", Backend.last("getattendancerank").get("flitertype"));
    }
}
