/*
 * Follows the material bills past their first lists. It covers a delivery's materials and details,
 * confirming one delivered material and opening its request, a new request made from a site's tab,
 * and the library's category filter and photo removal. Each test signs in, walks the screens with
 * Device, taps list rows by position, and checks shown text and the requests Backend recorded by
 * action name.
 */
package com.mobile.cloudcubic.home.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The material bills past the lists: a delivery's and a request's materials, a new request, the library's filter and photos. */
@RunWith(RobolectricTestRunner.class)
public class MaterialBillsTest {
    private final Device device = new Device();

    @Test
    public void aMaterialCostsDeliveryShowsItsMaterialsAndTheirDetails() {
        device.signIn();
        device.click("材料费用");
        device.row("gencenter_list", 0);
        // As in MaterialTest, the first row opens the cost list and the second opens the
        // material's deliveries, where bill PS-3201 is clicked.
        device.row("gencenter_list", 0);
        device.click("单据(PS-3201)");
        assertTrue(device.current() instanceof BillOfMaterialActivity);
        // The bill's id 3201 is sent as sbID.
        assertEquals("3201", Backend.last("sbcList").get("sbID"));
        device.find("总配送数:80");
        device.find("瓷砖踢脚线");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof MaterialDetailsActivity);
        device.find("5100.00");
        assertEquals("3001", Backend.last("repertorydetail").get("repertoryId"));
        device.back();
        // Two backs return to the deliveries screen, where clsq_rela opens the request side of the
        // same material 3001 through cDetail.
        device.back();
        device.click("clsq_rela");
        device.find("10200.00");
        assertEquals("3001", Backend.last("cDetail").get("repertoryId"));
    }

    @Test
    public void aDeliveredMaterialIsConfirmedAndItsRequestOpened() {
        device.signIn();
        device.click("材料签收");
        device.row("gencenter_list", 0);
        device.row("gencenter_list", 0);
        device.row("gencenter_list", 0);
        device.click("queren_lineai");
        // queren_lineai confirms this one material and sends its id 3001 to singleok.
        device.click("确认");
        assertEquals("3001", Backend.last("singleok").get("repertoryId"));
        device.find("提交成功");
        device.click("确定");
        device.back();
        device.click("selectsheng_btn");
        // selectsheng_btn loads the material list of request 4001 through cllist.
        assertEquals("4001", Backend.last("cllist").get("djId"));
        device.find("乳胶漆 (单位: 桶)");
        device.row("gencenter_list", 1);
        // The second row's detail id 40012 is sent as djdId.
        assertEquals("40012", Backend.last("cldetail").get("djdId"));
        device.back();
        device.click("titintent_rela");
        assertTrue(device.current() instanceof PurchaseDetailsActivity);
        device.find("按图纸用量申购");
    }

    @Test
    public void aNewRequestFromASitesTabTakesTheTickedMaterials() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("申购");
        device.click("added_material_subscribe");
        assertTrue(device.current() instanceof AddPurchaseActivity);
        device.type("matebeizhu_ed", "二楼卫生间");
        device.click("update_tijiao");
        // The add request sends the site's pId 1001, the request number SG-4010 as djNum, and the
        // typed remark as bz.
        Backend.Request sent = Backend.last("add");
        assertEquals("1001", sent.get("pId"));
        assertEquals("SG-4010", sent.get("djNum"));
        assertEquals("二楼卫生间", sent.get("bz"));
        device.click("确定");
        assertTrue(device.current() instanceof BillOfMaterialActivity);
        // Confirming opens the new request's bill, which loads all its materials for djId 4010.
        assertEquals("4010", Backend.last("cllistall").get("djId"));
        device.click("add_titx");
        // Adding with nothing ticked shows a toast and sends no addbyDetailsios request; after
        // mate_relat is ticked, the material's id 3001 goes in goodsIdStr.
        assertEquals("请选择材料", Device.toast());
        assertNull(Backend.last("addbyDetailsios"));
        device.click("mate_relat");
        device.click("add_titx");
        assertEquals("3001", Backend.last("addbyDetailsios").get("goodsIdStr"));
        device.find("添加成功");
    }

    @Test
    public void theLibraryIsFilteredByCategoryAndAPhotoDeleted() {
        device.signIn();
        device.click("材料库");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof MateScreenActivity);
        device.click("matescreenend_linear");
        // matescreenend_linear loads the child categories of 21, and choosing 地板 reloads the
        // library with categoryId 23.
        assertEquals("21", Backend.last("category").get("parentId"));
        device.click("地板");
        assertEquals("23", Backend.last("list").get("categoryId"));
        device.row("gencenter_list", 0);
        device.click("indiv_img");
        device.click("删除");
        // Deleting the photo sends its id 70011 to deletepath and confirms with a toast.
        assertEquals("70011", Backend.last("deletepath").get("id"));
        assertEquals("删除成功", Device.toast());
    }
}
