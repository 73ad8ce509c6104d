/*
 * Covers two screens reached from 我的工地. The first is the sites' time filter and the progress
 * schedule for the listed sites. The second is one site's dispatched workers, with their pay plan
 * and cost control tabs. Both filter menus must drop down below their tab bars. Picking a filter
 * row re-requests the list with the chosen filter code.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** From 我的工地: the sites' progress schedule, and a site's dispatched workers with their pay plan and cost controls. */
@RunWith(RobolectricTestRunner.class)
public class SiteScheduleAndWorkersTest {
    private final Device device = new Device();

    @Test
    public void theScheduleOfMySites() {
        device.signIn();
        device.click("我的工地");
        device.click("时间");   // the filters drop down under their tabs, over the list
        // under checks that the dropped-down filter sits below the tab bar and does not cover it.
        assertTrue(Device.under(device.find("list_rela"), device.find("tabBtn_view")));
        // The second row of the time filter sends datetimescree "2".
        device.row("type_list", 1);
        assertEquals("2", Backend.last("myworksite").get("datetimescree"));
        device.click("project_progress");
        assertTrue(device.current() instanceof ProjectProgressActivity);
        // The schedule is loaded for every listed site at once, their ids joined by commas.
        assertEquals("1001,1002", Backend.last("getallconstructionscheduleproject").get("projectids"));
        device.find("施工中（1）");
        device.find("碧水湾8栋1202");
        device.click("top_tab_view");
        // Here the filter must sit below the tab strip, so the underline's parent is the reference
        // view.
        assertTrue(Device.under(device.find("list_rela"), (View) device.find("approval_tabline").getParent()));
        device.row("screen_grid_view", 1);
        assertEquals("2", Backend.last("getallconstructionscheduleproject").get("flitertype"));
    }

    @Test
    public void aSitesWorkersPayPlanAndCostControls() {
        device.signIn();
        device.click("我的工地");
        // Swiping the first site row shows its row actions, where 派工 opens the worker management
        // screen for that site.
        device.swipe("gencenter_list", 0);
        device.click("派工");
        assertTrue(device.current() instanceof WorkMangementDetailsActivity);
        assertEquals("1001", Backend.last("list").get("projectId"));
        device.find("分包金额");
        device.find("120㎡");
        device.click("付款计划");
        device.find("两期付款");
        device.click("内控设置");
        device.find("水电人工");
    }
}
