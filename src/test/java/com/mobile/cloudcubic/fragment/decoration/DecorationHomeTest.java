/*
 * Starts the decoration build's main screen for a signed-in user and walks through its home grid,
 * the drop-down panel of management rows and the menu editor. After each screen it opens, close
 * returns to the main screen before the next tap. The second test replaces the menu list's reply
 * before the screen starts, so the refusal message is shown.
 */
package com.mobile.cloudcubic.fragment.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The decoration build's home screen: its grid from the stand-in, entries and management rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DecorationHomeTest {
    private final Device device = new Device();

    /**
     * The decoration main screen is started on top of whatever signIn leaves current, which is why
     * close stops once this screen is current again.
     */
    private void open() {
        device.signIn();
        device.start(new Intent(device.current(), DecorationMainActivity.class));
    }

    /**
     * Finishes screens from the top down, first dismissing any open dialog, until the decoration
     * main screen is current; settle lets each finish take effect before the next check.
     */
    private void close() {
        while (!(device.current() instanceof DecorationMainActivity)) {
            if (device.dialog() != null) device.dialog().dismiss();
            device.current().finish();
            device.settle();
        }
    }

    @Test
    public void theGridTheManagementRowsAndTheMenuEditor() {
        open();
        device.find("云立方装饰总公司");
        device.find("公司通知：2026-12-01 起执行新的工地巡检标准");
        device.click("decorationhome_view");   // a tap on the page closes the check panel, which a scroll of the list pins open
        device.click("decoration_fragment_home_add_view");   // the plus drops it down at the top, over the grid
        // The panel's placement is checked against the title's status view with Device.under
        // before its 企业编码 row is clicked.
        assertTrue(Device.under(device.find("decorationhome_down_check_rela"), device.find("title_status_top")));
        device.click("企业编码");
        assertTrue(device.current() instanceof CompanyCodeActivity);
        close();
        device.click("所有客户");
        assertTrue(device.current() instanceof ClientArchivesActuivity);
        close();
        device.click("部门管理");
        assertTrue(device.current() instanceof DepartmentManagementActivity);
        close();

        device.click("homemould_edit_tx");
        assertTrue(device.current() instanceof DecorationAllApplicationActivity);
        // In the editor, 管理 enters edit mode and 完成 saves. The manager request's id field is the
        // comma-joined module ids, and only its start, 101,102,103, is checked, since more ids may
        // follow.
        device.click("管理");
        device.click("完成");
        assertTrue(Backend.last("manager").get("id").startsWith("101,102,103"));
        assertEquals("保存成功", Device.toast());
    }

    @Test
    public void aRefusedMenuShowsItsMessage() {
        // The list reply is set before open because the grid is requested when the screen starts.
        Backend.answer("/mobileHandle/ccuser/newusrmain.ashx?action=list", "{\"status\":500,\"msg\":\"模块加载失败\"}");
        open();
        device.find("模块加载失败");
    }
}
