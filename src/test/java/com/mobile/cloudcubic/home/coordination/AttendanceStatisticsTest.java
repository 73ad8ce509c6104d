/*
 * Robolectric tests that drive the attendance screens through one Device after openAttendance has
 * signed in and opened 考勤打卡, then check what the screens show and which requests the Backend
 * recorded. Backend.answer changes a reply before the click that needs it, and Backend.last reads
 * the latest request of an action, so each assertion comes after the click that sends it.
 * aColleaguesMonth is a shared path into a colleague's calendar that two tests continue from. The
 * Wi-Fi test sets the connectivity and Wi-Fi shadows itself, between a refused add and an accepted
 * one.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.ClockInClassifyDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.EditClockInResultActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.NotArrangeActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.Backend;

/** 考勤打卡 beyond the punch: the month's classes, the people not arranged, a colleague's month and its days, the sign-in Wi-Fi networks. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own Device and no
     * screen state carries over.
     */
    private final Device device = new Device();

    /**
     * Runs before each test, so every test starts on the attendance page of a signed-in user.
     */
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
        // A text search gathers every view whose text includes 已打卡, so the test can pick one tile
        // among several.
        device.current().getWindow().getDecorView().findViewsWithText(tiles, "已打卡", View.FIND_VIEWS_WITH_TEXT);
        ((View) tiles.get(tiles.size() - 1).getParent()).performClick();   // the month page's tile, beside the day's
        device.settle();
        assertTrue(device.current() instanceof ClockInClassifyDetailActivity);
        // The request behind the class page carries state 1 for the tapped tile.
        assertEquals("1", Backend.last("getattendancemonthbystate").get("state"));
        device.find("共20天");
        device.back();
        // back returns to the month page, where 未排班 opens the list of people who have no schedule.
        device.click("未排班");
        assertTrue(device.current() instanceof NotArrangeActivity);
        device.find("当前有2人未排班，前往排班");
        device.find("钱七");
    }

    @Test
    public void aClassesPeopleOfADepartmentNameThatDepartmentAndKeepIt() {
        // Starts the class page from an intent that sets the extras it reads: id, department 3, a
        // month string and a title.
        device.start(new Intent(RuntimeEnvironment.getApplication(), ClockInClassifyDetailActivity.class)
                .putExtra("id", 1).putExtra("department", 3).putExtra("timeStr", "2026-12-01").putExtra("title", "已打卡"));
        // The heading names the department given in the extra, and the same id goes out as the
        // department parameter.
        device.find("设计部(4人)");
        assertEquals("3", Backend.last("getattendancemonthbystate").get("department"));
    }

    @Test
    public void withNoStatisticsModulesTheTabRowIsHidden() {
        // An empty rows array for the report modules leaves the statistics page with no tabs to
        // show.
        Backend.answer("/mobileHandle/myproject/mysinginnew.ashx?action=getreportmodule", "{\"status\":200,\"data\":{\"rows\":[]}}");
        device.click("统计");
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(device.find("home_toptab_scroll").isShown());
    }

    @Test
    public void confirmingTheDepartmentWithNoDepartmentsSendsNothing() {
        // With no departments in the filter reply, confirming the picker has nothing to send.
        Backend.answer("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter", "{\"status\":200,\"data\":{\"rows\":[]}}");
        device.click("统计");
        device.click("今日统计");
        // The request count is taken before the picker opens; an equal count afterwards shows that
        // neither the picker nor its confirm sent a request.
        int sent = Backend.requests().size();
        device.click("line_company_classify");
        device.click("tv_confirm");
        assertEquals(sent, Backend.requests().size());
    }

    /**
     * Opens the statistics' detail list and taps one colleague, then checks that the calendar's
     * month query carries that colleague's user id, 10031.
     */
    private void aColleaguesMonth() {
        device.click("统计");
        device.click("tv_check_detail");
        device.click("李经理");
        assertTrue(device.current() instanceof CalendarCheckOnWorkActivity);
        assertEquals("10031", Backend.last("getattendancemonth").get("userid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the calendar places its days by the font's measures
    public void aDayTappedInAColleaguesMonthShowsItsClockInsWhoseResultIsEdited() {
        aColleaguesMonth();
        // Taps the day labelled 1 in the view with id cal.
        device.click("cal", "1");
        // YearMonth.toString gives the year and a two-digit month, and -01 adds the first day, so
        // the expected attendancetime is the first of the current month.
        assertEquals(YearMonth.now() + "-01", Backend.last("getmonthattendancedetail").get("attendancetime"));
        device.find("李经理的考勤月历");
        device.find("迟到12分钟");
        device.click("修改结果");
        assertTrue(device.current() instanceof EditClockInResultActivity);
        // The line shown, and the worksigndate sent below, come from the day's reply and not from
        // the day tapped, which was the 1st.
        device.find("李经理 2026-12-02 09:00 上班 09:00");
        device.click("tv_complete");
        assertEquals("2026-12-02 09:00", Backend.last("manageupdatesignstate").get("worksigndate"));
        assertEquals("修改成功", Device.toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDayAfterTodayIsRefusedAndTodayIsNot() {
        aColleaguesMonth();
        LocalDate today = LocalDate.now();
        // lengthOfMonth gives the last day, for example 30 in a 30-day month.
        int last = today.lengthOfMonth();
        device.click("cal", String.valueOf(last));
        // On the last day of the month that day is today, so the refusal checks are skipped and
        // only the second tap is asserted.
        if (today.getDayOfMonth() < last) {
            assertEquals("不能选择未来的日子", Device.toast());
            // A refused day must not send the day query at all.
            assertNull(Backend.last("getmonthattendancedetail"));
        }
        device.click("cal", String.valueOf(today.getDayOfMonth()));
        // LocalDate.toString gives the ISO year-month-day form, which is what attendancetime is
        // expected to carry for today.
        assertEquals(today.toString(), Backend.last("getmonthattendancedetail").get("attendancetime"));
    }

    @Test
    public void theSignInWifiIsDeletedAndTheConnectedOneAdded() {
        // all_operation_btn on the attendance page opens the list of sign-in Wi-Fi networks.
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AddWifiSignInActivity);
        device.find("会议室WiFi");
        // Before the shadows report any Wi-Fi connection, adding is refused with a toast.
        device.click("addwifisign_linear");
        assertEquals("请先连接WiFi", Device.toast());
        device.click("delete_tx", "公司WiFi");
        device.click("确定");
        // The delete sends the id of the network whose row was tapped, 71.
        assertEquals("71", Backend.last("delete").get("id"));
        Context app = RuntimeEnvironment.getApplication();
        // Reports an active, connected network of TYPE_WIFI so that the page sees a Wi-Fi
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:03");
        // The SSID is set in double quotes, the way WifiInfo.getSSID returns a UTF-8 name; the
        // assertions below expect the name without them.
        shadowOf(wifi).setSSID("\"前台WiFi\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The same add button now finds a connection and asks to confirm that network.
        device.click("addwifisign_linear");
        device.find("前台WiFi");
        device.click("确定");
        // The add request sends the network's name, and its BSSID as mac.
        assertEquals("前台WiFi", Backend.last("add").get("name"));
        assertEquals("aa:bb:cc:dd:ee:03", Backend.last("add").get("mac"));
        assertEquals("添加成功", Device.toast());
    }
}
