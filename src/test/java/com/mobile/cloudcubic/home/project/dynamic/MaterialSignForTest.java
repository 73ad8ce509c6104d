/*
 * Checks signing for materials on one site, through the 订单 tab, where an order's chosen items are
 * confirmed, and the 签收 tab, where a delivery is signed for. openSite signs in and opens
 * 阳光花园3栋501, and every test then picks a tab, opens one order or delivery, selects its rows and
 * presses the check button to reach the confirm screen. Counts leave as id and count pairs, and
 * the tests pin the exact request strings, including how a count begun with a point or left empty
 * is handled.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.MaterilsSignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.EditMaterilsSignForConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 材料签收 from a site's 订单 and 签收 tabs: an order's materials confirmed, a delivery signed for. */
@RunWith(RobolectricTestRunner.class)
public class MaterialSignForTest {
    private final Device device = new Device();

    private void openSite() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
    }

    @Test
    public void anOrdersMaterialsAreConfirmedWithTitleDateAndSigner() {
        openSite();
        device.click("订单");
        device.find("供应商：伟星管材");
        device.click("DD20261201001");
        assertTrue(device.current() instanceof OrderDetailActivity);
        assertEquals("301", Backend.last("goodorderdetail").get("orderid"));
        device.click("order_allchoise_linear");
        device.click("btn_order_check");
        assertTrue(device.current() instanceof MaterilsSignForConfirmActivity);
        // The shipped count must be shown beside the item before confirming.
        device.find("（发货数量：100）");
        device.click("comfirm_btn");
        // A missing title is checked first, and no confirm request may go out.
        assertEquals("请输入标题", Device.toast());
        assertNull(Backend.last("chioceok"));

        device.type("signfor_title", "一楼瓷砖到货");
        device.click("signfor_date_linear");
        device.click("OK");
        device.click("signfor_personnel_linear");
        device.click("王工长");
        device.click("comfirm_btn");
        Backend.Request sent = Backend.last("chioceok");
        // Both selected detail ids, comma-joined in list order.
        assertEquals("3011,3012", sent.get("orderDetailIdStr"));
        // Each detail id is paired with its count by a bar and the pairs are joined by commas;
        // with nothing typed, the counts are the ones the screen filled in, 60.0 and 40.0.
        assertEquals("3011|60.0,3012|40.0", sent.get("confirmnum"));
        assertEquals("1|7", sent.get("userIdSign"));
        assertEquals("一楼瓷砖到货", sent.get("title"));
        assertTrue(device.current() instanceof OrderDetailActivity);
    }

    @Test
    public void aDeliveryIsSignedForItsMaterials() {
        openSite();
        device.click("签收");
        device.find("标题：水电管材配送");
        device.click("PS20261205001");
        assertTrue(device.current() instanceof DistributionDetailActivity);
        assertEquals("401", Backend.last("gooderordersigndetail").get("signid"));
        device.click("order_allchoise_linear");
        device.click("btn_order_check");
        assertTrue(device.current() instanceof EditMaterilsSignForConfirmActivity);
        device.find("一楼瓷砖配送");
        device.click("comfirm_btn");
        // Delivery entries take the form id|count| and are joined by ^, unlike the order confirm's
        // comma list.
        assertEquals("4011|60.0|^4012|40.0|", Backend.last("updateordersign").get("idstr"));
        assertEquals("签收成功", Device.toast());
        assertTrue(device.current() instanceof DistributionDetailActivity);
    }

    @Test
    public void aDeliveryCountBegunWithAPointIsSignedForOnceANumber() {
        openSite();
        device.click("签收");
        device.click("PS20261205001");
        device.click("order_allchoise_linear");
        device.click("btn_order_check");
        // A lone point is typed first and then replaced by .5, which is sent as 0.5; only the
        // first row changes, so the second row still sends 40.0.
        device.type("input_count", ".");
        device.type("input_count", ".5");
        device.click("comfirm_btn");
        assertEquals("4011|0.5|^4012|40.0|", Backend.last("updateordersign").get("idstr"));
    }

    @Test
    public void anOrderMaterialWithNoCountIsNotSent() {
        openSite();
        device.click("订单");
        device.click("DD20261201001");
        device.click("order_allchoise_linear");
        device.click("btn_order_check");
        // An emptied count makes the confirm refuse with a toast, and no confirm request is sent.
        device.type("input_count", "");
        device.click("comfirm_btn");
        assertEquals("请输入正确的数量", Device.toast());
        assertNull(Backend.last("chioceok"));
    }

    @Test
    public void selectAllAfterOneTickedDeliveryRowTicksTheRest() {
        openSite();
        device.click("签收");
        device.click("PS20261205001");
        // Ticks one row by its checkbox before select-all; both entries are expected in the
        // request, so select-all must tick the remaining row rather than untick the first.
        device.click("order_choise_rela", "仿古砖");
        device.click("order_allchoise_linear");
        device.click("btn_order_check");
        device.click("comfirm_btn");
        assertEquals("4011|60.0|^4012|40.0|", Backend.last("updateordersign").get("idstr"));
    }
}
