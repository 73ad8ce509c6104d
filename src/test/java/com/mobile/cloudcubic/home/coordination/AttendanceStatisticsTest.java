package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import backend.Backend;

/** 考勤打卡's statistics beyond the day's figures: a class of the month, the people not arranged, a colleague's month. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {
    private final Device device = new Device();

    @Before
    public void openStatistics() {
        device.signIn();
        device.click("考勤打卡");
        device.click("统计");
    }

    @Test
    public void theMonthsTilesListAClassesPeopleAndThoseNotArranged() {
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
        device.click("tv_check_detail");
        device.click("李经理");
        assertTrue(device.current() instanceof CalendarCheckOnWorkActivity);
        assertEquals("10031", Backend.last("getattendancemonth").get("userid"));
    }
}
