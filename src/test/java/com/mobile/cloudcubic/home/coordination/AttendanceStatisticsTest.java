package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.ClockInClassifyDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.NotArrangeActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.Backend;

/** 考勤打卡 beyond the punch: the month's classes, the people not arranged, a colleague's month, the sign-in Wi-Fi networks. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {
    private final Device device = new Device();

    @Before
    public void openAttendance() {
        device.signIn();
        device.click("考勤打卡");
    }

    @Test
    public void theMonthsTilesListAClassesPeopleAndThoseNotArranged() {
        device.click("统计");
        device.click("月统计");
        ArrayList<View> tiles = new ArrayList<>();
        device.current().getWindow().getDecorView().findViewsWithText(tiles, "已打卡", View.FIND_VIEWS_WITH_TEXT);
        ((View) tiles.get(tiles.size() - 1).getParent()).performClick();   // the month page's tile, beside the day's
        device.settle();
        assertTrue(device.current() instanceof ClockInClassifyDetailActivity);
        assertEquals("1", Backend.last("getattendancemonthbystate").get("state"));
        device.find("共20天");
        device.back();
        device.click("未排班");
        assertTrue(device.current() instanceof NotArrangeActivity);
        device.find("当前有2人未排班，前往排班");
        device.find("钱七");
    }

    @Test
    public void aColleaguesRowOpensTheirMonth() {
        device.click("统计");
        device.click("tv_check_detail");
        device.click("李经理");
        assertTrue(device.current() instanceof CalendarCheckOnWorkActivity);
        assertEquals("10031", Backend.last("getattendancemonth").get("userid"));
    }

    @Test
    public void theSignInWifiIsDeletedAndTheConnectedOneAdded() {
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AddWifiSignInActivity);
        device.find("会议室WiFi");
        device.click("addwifisign_linear");
        assertEquals("请先连接WiFi", Device.toast());
        device.click("delete_tx", "公司WiFi");
        device.click("确定");
        assertEquals("71", Backend.last("delete").get("id"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:03");
        shadowOf(wifi).setSSID("\"前台WiFi\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        device.click("addwifisign_linear");
        device.find("前台WiFi");
        device.click("确定");
        assertEquals("前台WiFi", Backend.last("add").get("name"));
        assertEquals("aa:bb:cc:dd:ee:03", Backend.last("add").get("mac"));
        assertEquals("添加成功", Device.toast());
    }
}
