/*
 * Tests camera management from two entry points: 监控中心's project list, and a site's 监控 tab that
 * aSitesCameras reaches. Most steps click an id beside a camera's name, then check through
 * Backend.last the request the page sent and the dialog text that follows; most dialogs are closed
 * with 确定 before the next step. Replies are changed with Backend.answer just before the submit
 * that uses them, and added counts the success broadcasts the application has sent.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.videocamera.AddProjectContactActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.EditContactActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.DeviceDetailedListActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.EditDeviceActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The cameras' own actions: a project's cameras in 监控中心, and a site's cameras under its 监控 tab. */
@RunWith(RobolectricTestRunner.class)
public class CameraActionsTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    /**
     * Opens a site from 我的工地 and switches to its 监控 tab; a camera added there is sent with that
     * site's project id, 1001.
     */
    private void aSitesCameras() {
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("监控");
    }

    @Test
    public void aProjectsCamerasAreRenamedAndTheProjectRemoved() {
        device.click("监控中心");
        device.click("阳光花园3栋1201");
        device.click("edit_contact", "客厅摄像头");
        assertTrue(device.current() instanceof EditContactActivity);
        // An empty name is refused with a dialog before any edit request is made.
        device.type("input_editcontactname", "");
        device.click("submit_btn");
        device.find("设备昵称不能为空");
        assertNull(Backend.last("edit"));
        // 确定 closes the dialog so that the form can be typed into again.
        device.click("确定");
        device.type("input_editcontactname", "客厅摄像头一");
        device.click("submit_btn");
        // The edit request sends the camera's id, 61, and the new name as contactName.
        assertEquals("61", Backend.last("edit").get("id"));
        assertEquals("客厅摄像头一", Backend.last("edit").get("contactName"));
        device.find("修改成功");
        device.click("确定");
        device.back();
        // Swiping the list's first row, at index 0, shows its 删除 action, which removes the whole
        // project once confirmed.
        device.swipe("gencenter_list", 0);
        device.click("删除");
        device.click("确定");
        // projectid 201 is the project opened at the start of the test.
        assertEquals("201", Backend.last("delete").get("projectid"));
        device.find("删除成功");
    }

    @Test
    public void aCameraIsAddedToASiteAndAShortPasswordSendsNothing() {
        aSitesCameras();
        // sort_save_tx beside the camera opens the form for adding one.
        device.click("sort_save_tx", "客厅摄像头");
        device.type("input_contactId", "MK0043");
        device.type("input_contactpwd", "123");
        device.click("submit_btn");
        device.find("绑定密码不能低于6位");
        // A 3-character password is below the 6-character minimum. Backend.last("add") is expected
        // to exist here, so the check reads its path: no add to a path containing mokancamera was
        // sent.
        assertFalse(Backend.last("add").path.contains("mokancamera"));
        device.click("确定");
        device.type("input_contactpwd", "123456");
        device.type("input_contactname", "阳台摄像头");
        device.click("submit_btn");
        // The add sends the site's project id together with the device code and the name that were
        // typed.
        Backend.Request add = Backend.last("add");
        assertEquals("1001", add.get("projectid"));
        assertEquals("MK0043", add.get("deviceCode"));
        assertEquals("阳台摄像头", add.get("deviceName"));
        device.find("添加成功");
    }

    @Test
    public void aCustomersProjectAnnouncesItsNewCameraOnlyOnceTheBackendSavedIt() {
        // Opens the add page from an intent with projectId 201.
        device.start(new Intent(device.current(), AddProjectContactActivity.class).putExtra("projectId", 201));
        // A 500 reply makes the page show its message and must not send the success broadcast.
        Backend.answer("/mobileHandle/camera/camera.ashx?action=add", "{\"status\":500,\"msg\":\"设备已被绑定\"}");
        device.type("input_contactId", "7235105");
        device.type("input_contactname", "阳台摄像头");
        device.type("input_contactpwd", "123456");
        device.click("submit_btn");
        device.find("设备已被绑定");
        // added counts ADD_CONTACT_SUCCESS broadcasts: zero after the failure, and one after the
        // success below.
        assertEquals(0, added());
        device.click("确定");
        // The form is submitted again with a success reply; the fields still hold what was typed.
        Backend.answer("/mobileHandle/camera/camera.ashx?action=add", "{\"status\":200,\"msg\":\"添加成功\"}");
        device.click("submit_btn");
        assertEquals("201", Backend.last("add").get("projectid"));
        device.find("添加成功");
        assertEquals(1, added());
    }

    /**
     * Counts the broadcast intents the application has sent with the ADD_CONTACT_SUCCESS action;
     * the shadow keeps every broadcast sent during the test, so the count grows with each one.
     */
    private static int added() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.mobile.cloudcubic.home.coordination.videocamera.ADD_CONTACT_SUCCESS".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void aCamerasSettingsMoveItToAnotherProjectThenUnbindAndDeleteIt() {
        aSitesCameras();
        // setup_view opens the camera's settings page.
        device.click("setup_view", "客厅摄像头");
        assertTrue(device.current() instanceof EditDeviceActivity);
        device.find("解除绑定");
        // Choosing another project makes the save send that project's id, 1002.
        device.click("choise_project_linear");
        device.click("海景苑1栋502");
        device.type("input_contactname", "客厅摄像头一");
        device.click("submit_btn");
        assertEquals("1002", Backend.last("edit").get("projectid"));
        assertEquals("客厅摄像头一", Backend.last("edit").get("deviceName"));
        device.find("保存成功");
        device.click("确定");
        device.click("setup_view", "客厅摄像头");
        // delete_btn unbinds the camera once confirmed; 删除设备 is then tapped on the same page.
        device.click("delete_btn");
        device.click("确定");
        assertEquals("41", Backend.last("removebind").get("id"));
        device.click("删除设备");
        device.click("确定");
        // The unbind and the delete both send the camera's id, 41.
        assertEquals("41", Backend.last("delete").get("id"));
        device.find("删除成功");
    }

    @Test
    public void aCamerasSnapshotsAndRechargeRecordsAreListed() {
        aSitesCameras();
        // picture_view opens the gallery, which asks for the snapshot list of camera 41.
        device.click("picture_view", "客厅摄像头");
        assertTrue(device.current() instanceof GalleryActivity);
        assertEquals("41", Backend.last("snapshotlist").get("id"));
        device.find("2026-12-13");
        device.back();
        // recharge_view opens the recharge page, and its all_operation_btn opens the payment
        // records for the same device.
        device.click("recharge_view", "客厅摄像头");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof DeviceDetailedListActivity);
        assertEquals("41", Backend.last("getpayorder").get("deviceid"));
        device.find("12个月");
    }
}
