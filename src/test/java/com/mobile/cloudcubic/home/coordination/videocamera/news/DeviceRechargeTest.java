/*
 * Walks two ways into a camera's data recharge and checks the requests and toasts along each. The
 * first goes from a site's 監控 tab to DeviceRechargeActivity and picks a package. It then draws the
 * package's row into a bitmap to check how the pick looks, and pays through 微信, which the served
 * answers leave unpaid. The second opens MonitoringCenterActivity directly, narrows the list by
 * site, and has the package request refused, so the message shows and the activity stays. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Cameras: a site's 监控 tab and a camera's data recharge (the payment answers unpaid); the monitoring centre's list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRechargeTest {
    private final Device device = new Device();

    @Test
    public void aSitesCameraIsRechargedAndTheUnpaidOrderReportedFailed() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("监控");
        // The monitor list is asked for the opened site's id, 1001.
        assertEquals("1001", Backend.last("projectmonitor").get("projectid"));
        device.find("客厅摄像头");
        device.click("recharge_view");
        assertTrue(device.current() instanceof DeviceRechargeActivity);
        // The recharge screen loads packages for the tapped camera, device 41.
        assertEquals("41", Backend.last("getpaypackage").get("deviceid"));
        device.find("到期时间：2027-01-15");
        device.click("12个月");
        device.find("充12个月包月流量套餐");
        TextView picked = (TextView) device.find("12个月");
        View row = (View) picked.getParent();
        // The row is drawn into an ARGB bitmap of the row's own size so that single pixels can be
        // read back.
        Bitmap seen = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.WHITE);   // the screen behind the row
        row.draw(new Canvas(seen));
        assertEquals(Color.WHITE, picked.getCurrentTextColor());   // the picked package's texts turn white ...
        // getLeft and getTop are relative to the parent, which is the row here, so they index the
        // row's bitmap directly.
        assertNotEquals(Color.WHITE, seen.getPixel(picked.getLeft(), picked.getTop()));   // ... on a background that fills the row up to its first character
        device.click("tv_recharge");
        device.click("微信");
        device.click("immediately_topay_btn");
        // The order is read once so that both checks below test the same request: the 12-month
        // choice is package 2 at 300.
        Backend.Request order = Backend.last("createorder");
        assertEquals("2", order.get("packageid"));
        assertEquals("300", order.get("money"));
        assertEquals("支付失败", Device.toast());
        // After the unpaid result, the order is updated with state 2.
        assertEquals("2", Backend.last("updateorder").get("state"));
    }

    @Test
    public void theMonitoringCentreListsTheCamerasAndARefusedRechargeShowsItsMessage() {
        device.signIn();
        // Started directly rather than from a menu. Opening loads the filter first and then the
        // list for projectid -1.
        device.start(new Intent(device.current(), MonitoringCenterActivity.class));
        assertNotNull(Backend.last("fliter"));
        assertEquals("-1", Backend.last("list").get("projectid"));
        device.find("客厅摄像头");
        device.click("全部设备");
        // The filter list must open below the tab bar.
        assertTrue(Device.under(device.find("list_rela"), device.find("tabBtn_view")));
        // Picking the second type row narrows the list to site 1001.
        device.row("type_list", 1);
        assertEquals("1001", Backend.last("list").get("projectid"));
        // A status 500 answer makes the recharge tap toast its msg and stay on the list instead of
        // opening the recharge screen.
        Backend.answer("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage", "{\"status\":500,\"msg\":\"该设备暂不支持充值\"}");
        device.click("recharge_view");
        assertEquals("该设备暂不支持充值", Device.toast());
        assertTrue(device.current() instanceof MonitoringCenterActivity);
    }
}
