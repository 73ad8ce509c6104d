/*
 * Exercises the order and delivery tabs of one site. On the order side it covers an order's
 * tracking log, a whole-order confirmation and one item signed for by count within its shipped
 * limit; on the delivery side it covers an item's details and a substitute signer. toTab signs in,
 * opens the site and selects the given tab. Each test then moves through the screens and checks
 * the request last sent under an action name, where null means none went out. One test sets the
 * reply the substitute picker reads before the click that fetches it.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.CommodityDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.SignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.SignMaterilsOrderDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.SubstituteForSigningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 订单 and 签收 tabs: an order's tracking log, a whole order confirmed, an item signed for by count; a delivery item's details, a substitute signer. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndSignTest {
    private final Device device = new Device();

    private void toTab(String tab) {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click(tab);
    }

    @Test
    public void anOrdersTrackingLogIsShownAndAdded() {
        toTab("订单");
        // Opens the more menu of the row that shows this order number.
        device.click("btn_more", "DD20261201001");
        device.click("订单跟踪");
        assertTrue(device.current() instanceof OrderTrackingLogActivity);
        assertEquals("301", Backend.last("ordertrackinglist").get("orderid"));
        // The existing log entry must be listed before a new one is added.
        device.find("厂家答复周三发货");

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof OrderTrackingLogAddActivity);
        device.click("submit_btn");
        device.find("请选择跟单时间");   // the date still reads the layout's ---- / -- / --
        // Dismisses the prompt; no log request may have gone out while the date was unset.
        device.click("确定");
        assertNull(Backend.last("addtrackinglog"));
        // Picking a date fills the field that the submit requires.
        device.click("adddisciprice_edit");
        device.click("OK");
        device.type("adddepobeizhu_ed", "厂家已发货");
        device.click("submit_btn");
        assertEquals("厂家已发货", Backend.last("addtrackinglog").get("remarks"));
        assertEquals("301", Backend.last("addtrackinglog").get("orderid"));
        // Only the date's yyyy-mm-dd shape is checked, not a fixed day, so any date the picker
        // confirms passes.
        assertTrue(Backend.last("addtrackinglog").get("time").matches("\\d{4}-\\d{2}-\\d{2}"));
        device.find("跟单已添加");
    }

    @Test
    public void aWholeOrderIsConfirmed() {
        toTab("订单");
        device.click("btn_more", "DD20261201001");
        device.click("整单确认");
        device.type("signfor_title", "整单到货");
        device.click("signfor_date_linear");
        device.click("OK");
        device.click("signfor_personnel_linear");
        device.click("王工长");
        device.click("comfirm_btn");
        // The whole order is sent by its id 301, the same id the tracking log uses.
        Backend.Request sent = Backend.last("allok");
        assertEquals("301", sent.get("orderid"));
        assertEquals("1|7", sent.get("userIdSign"));
        assertEquals("整单到货", sent.get("title"));
    }

    @Test
    public void anOrderItemIsSignedForByCount() {
        toTab("订单");
        device.click("DD20261201001");
        device.click("仿古砖");
        assertTrue(device.current() instanceof CommodityDetailsActivity);
        assertEquals("3011", Backend.last("goodsdetail").get("orderdetailid"));
        device.find("首批到货");
        device.click("btn_order_check");
        assertTrue(device.current() instanceof SignForConfirmActivity);
        device.click("comfirm_btn");
        // With no count typed, the sign is refused and nothing is sent.
        assertEquals("请添加数量", Device.toast());
        assertNull(Backend.last("singleok"));

        device.type("signfor_count", "30");
        device.click("signfor_date_linear");
        device.click("OK");
        device.click("signfor_personnel_linear");
        device.click("王工长");
        device.click("comfirm_btn");
        // The typed count is sent as entered, with no decimal part added.
        assertEquals("30", Backend.last("singleok").get("confirmnum"));
        device.find("签收成功");
    }

    @Test
    public void aDeliveryItemShowsItsDetailsAndASubstituteSignerIsSet() {
        toTab("签收");
        device.click("PS20261205001");
        device.click("仿古砖");
        assertTrue(device.current() instanceof SignMaterilsOrderDetailsActivity);
        assertEquals("401", Backend.last("goodsdetail").get("signId"));
        // Returns to the delivery detail, where the substitute button is.
        device.back();

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof SubstituteForSigningActivity);
        device.click("tv_save");
        // Saving with no signer chosen is refused before any request goes out.
        assertEquals("请先选择代签人", Device.toast());
        assertNull(Backend.last("addsignperson"));
        // The picker's list is the coordination part's reply; the test gives it.
        Backend.answer("/newmobilehandle/newcalenderprogramme.ashx?action=userlist",
                "{\"status\":200,\"data\":{\"rows\":[],\"userList\":[{\"id\":7,\"userName\":\"王工长\",\"avatars\":\"\",\"companyName\":\"云立方装饰\"}]}}");
        device.click("line_add_copy");
        device.click("line_all_select");
        device.click("tv_check");
        device.click("tv_save");
        // 7 is the user id in the answered list; the signer goes out as that id followed by a
        // second value after a bar.
        assertEquals("7|2", Backend.last("addsignperson").get("signids"));
        device.find("代签人已设置");
    }

    @Test
    public void anItemIsNotSignedForBeyondItsShippedCount() {
        toTab("订单");
        device.click("DD20261201001");
        device.click("仿古砖");
        device.click("btn_order_check");
        device.type("signfor_count", "70");   // over the 60 shipped, under the 80 ordered
        device.click("signfor_date_linear");
        device.click("OK");
        device.click("signfor_personnel_linear");
        device.click("王工长");
        device.click("comfirm_btn");
        // Both limits are checked: 70 passes the ordered count but not the shipped one, so the
        // toast shows and no sign request goes out.
        assertEquals("不能大于发货或订单数量", Device.toast());
        assertNull(Backend.last("singleok"));
    }
}
