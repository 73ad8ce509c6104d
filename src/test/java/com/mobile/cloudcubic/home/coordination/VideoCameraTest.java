/*
 * Tests the camera center's project list, a project's cameras, and the monitor page opened from a
 * camera. The monitor page waits for a broadcast from the device side;
 * theDevicesAnswerStopsTheTimeOut sends one, then runs the main looper past the wait to check that
 * the state shown holds.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.videocamera.ApMonitorActivity_my;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

/** 监控中心 from the home menu: the projects, a project's cameras, and a camera up to the camera SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoCameraTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    @Test
    public void aProjectsCameraOpensTheMonitorWhichWaitsForTheDevice() {
        device.click("监控中心");
        device.click("阳光花园3栋1201");
        // The project's cameras are requested with pId 201.
        assertEquals("201", Backend.last("list").get("pId"));
        device.find("厨房摄像头");
        device.click("客厅摄像头");
        assertTrue(device.current() instanceof ApMonitorActivity_my);
        device.find("正在连接设备...");
    }

    /** The device's answer within the 20 seconds is shown, and the time-out no longer follows it. */
    @Test
    public void theDevicesAnswerStopsTheTimeOut() {
        device.click("监控中心");
        device.click("阳光花园3栋1201");
        device.click("客厅摄像头");
        // setPackage limits the broadcast to this app. The result extra is the value the test
        // expects to be shown as 在线.
        device.current().sendBroadcast(new Intent("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD").setPackage(device.current().getPackageName()).putExtra("result", 9997));
        // idleMainLooper moves the looper's clock forward by 20 seconds and runs every delayed
        // message that falls due in that time, so any time-out message would have run before the
        // check.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        device.find("在线");
    }

    @Test
    public void aRefusedProjectListShowsItsMessage() {
        // A 500 reply to projectList shows its msg on the page.
        Backend.answer("/mobileHandle/camera/camera.ashx?action=projectList", "{\"status\":500,\"msg\":\"监控服务未开通\"}");
        device.click("监控中心");
        device.find("监控服务未开通");
    }
}
