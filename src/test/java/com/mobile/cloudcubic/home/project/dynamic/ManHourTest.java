/*
 * Drives a construction-progress node's man-hour screens through a simulated device and checks
 * each step by the request last sent to the backend and by the toast shown. Both helpers sign in
 * and open the first node from 施工进度, and toManHours goes on to the man-hours list and asserts that
 * it was asked for node 11. The add, edit, delete and worker tests all start from that list. The
 * sign-in test branches off at the node into the sign screen and feeds it a location fix by hand.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.AddOrEditWorkHourActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.ManHourMainActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.SignManhourDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.WorkerHourDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A node's man-hours (工时): its workers, a work hour added, edited and deleted; a worker's sign-in at the node. */
@RunWith(RobolectricTestRunner.class)
public class ManHourTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own device;
     * every helper and step acts on the screen the last call left open.
     */
    private final Device device = new Device();

    private void toNode() {
        device.signIn();
        device.click("施工进度");
        device.click("progress_describe_rl");
    }

    private void toManHours() {
        toNode();
        device.click("manhour_linear");
        assertTrue(device.current() instanceof ManHourMainActivity);
        // The list request must carry the node's id 11, the same id the add and sign requests are
        // later checked against.
        assertEquals("11", Backend.last("workpersonhourlist").get("id"));
    }

    @Test
    public void aWorkHourIsAddedOnceComplete() {
        toManHours();
        device.click("tv_add_work_hour");
        assertTrue(device.current() instanceof AddOrEditWorkHourActivity);
        device.click("tv_workerhour_complete");
        // Completing with no labour, material or machine entry picked is refused with this toast,
        // and the null from Backend.last confirms no add request went out.
        assertEquals("工料机不能为空！", Device.toast());
        assertNull(Backend.last("addworkhour"));

        device.click("tv_material_machine");
        device.click("水电工");
        device.click("水电工（日工）");
        assertTrue(device.current() instanceof AddOrEditWorkHourActivity);
        device.click("tv_worker_date");
        device.click("确定");
        device.click("tv_worker");
        device.click("张水电");
        device.click("all_operation_btn");
        device.type("et_price", "50");
        device.click("tv_worker_hour");   // the time picker: hours and a half-hour wheel
        // The picker's first child holds the wheels: child 0 sets whole hours, child 1 the
        // half-hour, so values 7 and 1 give the 7.5 asserted as workTime below.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) device.find("select_picker")).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(7);
        ((NumberPicker) wheels.getChildAt(1)).setValue(1);
        // The picker's confirm button must be visible before the click that closes the picker with
        // the chosen time.
        assertTrue(Device.onScreen(device.find("确定")));
        device.click("确定");
        device.type("et_worker_amount", "1");
        device.click("tv_workerhour_complete");
        // Read once so every field comes from the same add request: node 11, work type 111 after
        // 水电工（日工）, and worker 71 after 张水电.
        Backend.Request sent = Backend.last("addworkhour");
        assertEquals("11", sent.get("id"));
        assertEquals("111", sent.get("workTypeId"));
        assertEquals("71", sent.get("workPersonId"));
        assertEquals("7.5", sent.get("workTime"));
        assertEquals("工时已添加", Device.toast());
        assertTrue(device.current() instanceof ManHourMainActivity);
    }

    @Test
    public void aWorkHourIsEditedAndDeleted() {
        toManHours();
        device.click("水电工");
        assertTrue(device.current() instanceof WorkerHourDetailActivity);
        assertEquals("81", Backend.last("workhourdetail").get("id"));
        // The result of find is unused, so the call only checks that the unpaid state is shown
        // before editing starts.
        device.find("未支付");
        device.click("tv_workerhour_edit");
        device.find("开槽布管");
        device.type("et_worker_hour", "7.5");
        device.click("tv_workerhour_complete");
        assertEquals("81", Backend.last("updateworkhour").get("id"));
        assertEquals("7.5", Backend.last("updateworkhour").get("workTime"));

        // Reopens the same entry, whose detail id 81 the delete request must carry.
        device.click("水电工");
        device.click("all_operation_btn");
        device.click("tv_check");
        assertEquals("81", Backend.last("deleteworkhour").get("id"));
        assertEquals("工时已删除", Device.toast());
    }

    @Test
    public void aNodesWorkersAreSaved() {
        toManHours();
        device.click("tv_check_add_people");
        device.find("王木工");
        device.click("all_operation_btn");
        // Worker ids go out comma-joined in one field; 71 is also the id the add test sends for
        // 张水电.
        assertEquals("71,72", Backend.last("addworkperson").get("workPersonId"));
        assertEquals("添加施工进度项工人完成", Device.toast());
    }

    @Test
    public void aWorkerSignsInAtTheNode() {
        toNode();
        device.click("manhoursign_linear");
        device.find("李泥工");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof SignManhourDetailsActivity);
        // A hand-built fix whose error code 0 is AMap's success code, so the screen takes its
        // address as valid.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.1291);
        fix.setLongitude(113.2644);
        fix.setAddress("天河区阳光路1号");
        fix.setErrorCode(0);
        ((AMapLocationListener) device.current()).onLocationChanged(fix);
        // The fix above is handed straight to the current activity, which must implement
        // AMapLocationListener or the cast fails; settle lets the screen finish reacting before
        // the sign button is pressed.
        device.settle();
        device.click("the_outer_ring_rela");
        Backend.Request sent = Backend.last("sign");
        assertEquals("11", sent.get("cspid"));
        // The sign request carries the fix's address text unchanged.
        assertEquals("天河区阳光路1号", sent.get("signinaddress"));
        assertEquals("签到成功", Device.toast());
    }
}
