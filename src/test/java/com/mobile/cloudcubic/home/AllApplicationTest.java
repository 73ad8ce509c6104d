/*
 * Drives the home grid's 全部 screen with a signed-in Device. In 管理 mode, a tap on 利润分析 removes it
 * from the chosen grid and 完成 saves. A second pass adds it back and saves again. The assertions
 * read the id list sent with each yzmanager request. They also compare the number of yzlist
 * requests before and after going back to MainActivity, to show that the home tab reloads exactly
 * once.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** All applications from the home grid's 全部: remove an entry, add it back, save; the home tab reloads. */
@RunWith(RobolectricTestRunner.class)
public class AllApplicationTest {
    private final Device device = new Device();

    @Test
    public void removingAndAddingAnEntryIsSavedAndTheHomeReloads() {
        device.signIn();
        device.click("全部");
        device.click("管理");
        // Checks that 完成 is showing, which means manage mode is on, before any entry is tapped.
        device.find("完成");

        device.click("homeall_grid/img_rela", "利润分析");
        assertEquals(null, inMine("利润分析"));
        device.click("完成");
        // The id list is checked as text, so after the removal no part of it may contain 156.
        assertFalse(Backend.last("yzmanager").get("id").contains("156"));
        assertEquals("保存成功", Device.toast());

        device.click("管理");
        device.click("img_rela", "利润分析");
        device.click("完成");
        // Adding the entry back appends it, so the list is expected to end with ,156 rather than
        // just contain it.
        assertTrue(Backend.last("yzmanager").get("id").endsWith(",156"));

        // Counted before going back, so the later assertion measures exactly one new yzlist
        // request caused by the return.
        int reloads = count("yzlist");
        device.back();
        assertTrue(device.current() instanceof MainActivity);
        assertEquals(reloads + 1, count("yzlist"));
    }

    /**
     * Counts every recorded request whose action equals the given one; it returns 0 when none
     * match.
     */
    private static int count(String action) {
        int n = 0;
        for (Backend.Request r : Backend.requests()) if (action.equals(r.action)) n++;
        return n;
    }

    /** The label among the chosen entries (the grid under the groups), or null. */
    private View inMine(String name) {
        return withText(device.find("homeall_grid"), name);
    }

    /**
     * Searches depth-first from v and returns the first TextView whose text equals text, checking
     * each view before its children. It returns null when nothing matches, which is how inMine
     * reports that an entry has been removed.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
