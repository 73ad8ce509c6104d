/*
 * Opens the overall acceptance screen directly by intent with acceptance id 201, checks its header
 * and opens its opinion log. It then submits a new opinion after an empty one has been refused,
 * and checks that the add request carries the acceptance id, a status and the typed remark.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.PopulationBeforeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** 总体验收 (PopulationBeforeActivity, which nothing in the app opens): the acceptance, its opinions and a new opinion. */
@RunWith(RobolectricTestRunner.class)
public class PopulationBeforeTest {
    private final Device device = new Device();

    @Test
    public void theAcceptanceShowsItsOpinionsAndTakesANewOne() {
        device.signIn();
        // The id extra is put as an int, and the add request is expected to echo it as
        // acceptanceId 201.
        device.start(new Intent(RuntimeEnvironment.getApplication(), PopulationBeforeActivity.class).putExtra("id", 201));
        device.find("竣工总体验收");
        device.find("验收日期：2026-12-20");
        device.click("before_rela");
        Backend.Request log = null;
        // Scans every recorded request and keeps the last one on the detail path; if none matched,
        // log stays null and the get below throws.
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/mobileHandle/myproject/myacceptanceitemdetail.ashx")) log = r;
        assertEquals("1", log.get("IsGcsupervision"));
        device.find("水电隐蔽工程验收合格");
        device.click("all_operation_btn");
        device.click("update_stop");
        device.find("内容不能为空！");
        assertNull(Backend.last("add"));
        // Leaves the refusal message before typing the remark and submitting again.
        device.back();
        device.type("depobeizhu_ed", "阳台防水需返工");
        device.click("update_stop");
        Backend.Request add = Backend.last("add");
        assertEquals("201", add.get("acceptanceId"));
        // The status value comes from the screen; the test never chooses it.
        assertEquals("94", add.get("status"));
        assertEquals("阳台防水需返工", add.get("remarks"));
        device.find("验收意见已提交");
    }
}
